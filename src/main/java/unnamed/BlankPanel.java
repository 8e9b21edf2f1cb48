package unnamed;

// Panel that does nothing on tick, event or paint.
public final class BlankPanel extends Sprite {
    public BlankPanel(SceneManager owner, int kind) {
        super(owner, kind);
    }

    public final void onTimer() {
    }

    public final void onEvent(GameEvent event) {
    }

    public final void paint(Graphics2 g) {
    }
}
