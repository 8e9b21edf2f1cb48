/*
 * Holds up to ten panels in insertion order and drives them: tick flushes EventQueue, then in mode
 * 0 waits for stateHandler.startTransition to report true before switching to mode 1, and in mode
 * 1 updates every panel; render paints them in the same order only in mode 1. Key presses and
 * releases become queued messages for focusedPanel, and dispatch routes each dequeued GameEvent by
 * its kind before forwardEvent re-posts matching messages to the pairs in panelGrid. The static
 * mode is shared by every instance.
 */
package unnamed;

// Top-level scene/mode dispatcher: owns the static `mode` flag and the panel
// list, and drives tick, update, render and event dispatch.
public final class SceneManager {
    private static int mode = 0;
    private EntityGroup[] panels;
    public EntityGroup focusedPanel = null;
    private int panelCount;
    public GameMidlet host;
    public InputHandler inputHandler;
    public static GameStateHandler stateHandler;
    public Scene spriteSource;
    private Sprite[][] panelGrid;
    private Message[] eventCodes;
    private int eventCount = 0;

    public SceneManager(GameMidlet host) {
        this.host = host;
        inputHandler = new InputHandler(this);
        EventQueue.init(this);
        // stateHandler is static, so constructing another manager replaces the handler every
        // instance uses.
        stateHandler = new GameStateHandler(this);
        panels = new EntityGroup[10];
        panelCount = 0;
    }

    public final void addPanel(EntityGroup panel) {
        // A panel beyond the tenth is silently ignored and gets no host.
        if (panelCount < 10) {
            panels[panelCount] = panel;
            panel.host = this;
            panelCount++;
        }
    }

    /**
     * Shifts every later panel down one place and clears the last; only the first panel of that
     * kind goes, because the shift leaves i at the old count and ends the outer loop.
     */
    public final void removeById(int id) {
        for (int i = 0; i < panelCount; i++) {
            if (panels[i].kind == id) {
                for (; i < panelCount; i++) {
                    if (i + 1 < panelCount) {
                        panels[i] = panels[i + 1];
                    } else {
                        panels[i] = null;
                    }
                }
                panelCount--;
            }
        }
    }

    /**
     * Same removal by reference identity, again only the first occurrence.
     */
    public final void removePanel(EntityGroup panel) {
        for (int i = 0; i < panelCount; i++) {
            if (panels[i] == panel) {
                for (; i < panelCount; i++) {
                    if (i + 1 < panelCount) {
                        panels[i] = panels[i + 1];
                    } else {
                        panels[i] = null;
                    }
                }
                panelCount--;
            }
        }
    }

    public final EntityGroup findPanelById(int id) {
        for (int i = 0; i < panelCount; i++) {
            if (panels[i].kind == id) {
                return panels[i];
            }
        }
        return null;
    }

    public final void dispatchPress(int key) {
        if (focusedPanel != null) {
            // Message kind 0 marks a press and kind 1 a release, which dispatch routes to the
            // scene's notifyPressed or notifyReleased; with no focused panel the key is dropped.
            EventQueue.post(0, 0, new Message(0, key), 0, 0, focusedPanel, null, null);
        }
    }

    public final void dispatchRelease(int key) {
        if (focusedPanel != null) {
            EventQueue.post(0, 0, new Message(1, key), 0, 0, focusedPanel, null, null);
        }
    }

    public final void tick() {
        EventQueue.flush();
        switch (mode) {
            case 0:
                // Returning after the switch means panels are first updated on the next tick.
                if (stateHandler.startTransition()) {
                    setMode(1);
                    return;
                }
                break;
            case 1:
                tickPanels();
                break;
        }
    }

    public final void tickPanels() {
        for (int i = 0; i < panelCount; i++) {
            panels[i].update();
        }
    }

    public final void update() {
        inputHandler.process();
    }

    public final void render(Graphics2 g) {
        switch (mode) {
            case 0:
                return;
            case 1:
                // An exception in one panel's paint is printed and the panels after it are skipped
                // for this frame.
                try {
                    for (int i = 0; i < panelCount; i++) {
                        panels[i].paint(g);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public final void dispatch(GameEvent event) {
        switch (event.kind) {
            // Every kind-0 event is forwarded exactly once before returning; kind 3 messages also
            // reach stateHandler.onAction first.
            case 0:
                switch (event.message.kind) {
                    case 0:
                        event.scene.notifyPressed(event.message.arg);
                        forwardEvent(event);
                        return;
                    case 1:
                        event.scene.notifyReleased(event.message.arg);
                        forwardEvent(event);
                        return;
                    case 3:
                        stateHandler.onAction(event.message.arg);
                        break;
                }
                forwardEvent(event);
                return;
            case 1:
                inputHandler.handleEvent(event);
                break;
            case 2:
                event.scene.handleEvent(event);
                break;
            // Kind 3 is broadcast to every panel in list order; any kind without a case is only
            // forwarded.
            case 3:
                for (int i = 0; i < panelCount; i++) {
                    panels[i].dispatchEvent(event);
                }
                break;
        }
        forwardEvent(event);
    }

    public static final void setMode(int m) {
        mode = m;
    }

    private void forwardEvent(GameEvent event) {
        for (int i = 0; i < eventCount; i++) {
            // Row i pairs a sprite with a message; == compares message references, so only the
            // same Message object matches, and the re-post carries the row's two sprites.
            if ((panelGrid[i][0] == event.target || panelGrid[i][0] == event.other) && eventCodes[i] == event.message) {
                EventQueue.post(1, 4, event.message, 0, event.arg2, event.scene, panelGrid[i][0], panelGrid[i][1]);
            }
        }
    }
}
