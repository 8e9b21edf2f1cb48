package unnamed;

/**
 * Gets the game into a level the way the level select does, and finds the level's parts.
 */
final class LevelDriver {
    private LevelDriver() {
    }

    /** Posts the level select's message for a level pick (1 = /L1, 2 = /L5, 6 = /L6, 7 = /L8). */
    static void pick(int pick) {
        // Message 3 carries 900 plus the pick, as the level select posts it.
        EventQueue.post(0, 0, new Message(3, 900 + pick), 0, 0, null, (Sprite) null, null);
    }

    static void waitForRunning(final int mode) throws Exception {
        GameHarness.waitFor("level " + mode + " running", new GameHarness.Condition() {
            public boolean holds() {
                PlayScreen level = level();
                // Running means the expected mode, the level panel in state 1 holding the focus,
                // and load step 23.
                return GameConfig.mode == mode && level != null && level.state == 1
                        && GameCanvas.scene.scenes.focusedPanel == level && GameStateHandler.loadStep == 23;
            }
        });
    }

    static void waitForComplete() throws Exception {
        GameHarness.waitFor("the level complete", new GameHarness.Condition() {
            public boolean holds() {
                return GameConfig.levelComplete;
            }
        });
    }

    /** Fire on the results: the first press shows every row, the next one goes on. */
    static void confirmResults() throws Exception {
        MenuScreen results = GameStateHandler.currentScreen.state;
        // At most 20 presses to reveal the rows, so a screen that never reveals them all cannot
        // loop forever; the press after goes on.
        for (int i = 0; i < 20 && !results.allRevealed; i++) {
            GameHarness.press(GameHarness.FIRE);
        }
        GameHarness.press(GameHarness.FIRE);
    }

    static PlayScreen level() {
        // Panel 1002 is the level; null once no level is loaded.
        return (PlayScreen) GameCanvas.scene.scenes.findPanelById(1002);
    }

    static Player player() {
        // The player is sprite 4 on node 2.
        return (Player) level().findChild(2).findSprite(4);
    }
}
