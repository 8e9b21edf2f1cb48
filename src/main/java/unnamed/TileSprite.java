/*
 * A Sprite that takes its state from the current PackedData record. onInput copies position,
 * depth, state and counters, sets the size, reads code shorts under key 0, and passes them with
 * the scene to init. The timer and event callbacks do nothing.
 */
package unnamed;

public final class TileSprite extends Sprite {
    private short[] codes;

    public TileSprite(final SceneManager sceneManager, final int n) {
        super(sceneManager, n);
    }

    public final void onInput(final PackedData reader, final Scene scene) {
        this.posX = reader.getInt(10003);
        this.posY = reader.getInt(10004);
        this.depth = reader.getInt(10005);
        this.state = reader.getInt(10008);
        this.count = reader.getInt(10009);
        this.counter = reader.getInt(10010);
        this.stepIndex = reader.getInt(10011);
        this.frameIndex = reader.getInt(10012);
        this.phase = reader.getInt(10013);
        this.setSize(reader.getInt(10006), reader.getInt(10007));
        this.slot = reader.getInt(10002);
        this.codes = reader.getShorts(0);
        // The flag passed to init is true only when key 10014 holds 1.
        this.init(scene, reader.getInt(10017), reader.getInt(10002), this.codes.length, this.codes, reader.getInt(10003), reader.getInt(10004), reader.getInt(10014) == 1, reader.getInt(10015));
    }

    public final void onTimer() {
    }

    public final void onEvent(final GameEvent gameEvent) {
    }
}
