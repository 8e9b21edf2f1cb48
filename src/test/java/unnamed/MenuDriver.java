package unnamed;

/**
 * Steps the menu tests share: start-up to the main menu with a given number of open levels, and
 * choosing a main menu button as a player does (down until it is selected, then fire).
 */
final class MenuDriver {
    private MenuDriver() {
    }

    /**
     * Starts the game, answers the sound question with no, and goes on to the main menu. The
     * saved progress is read before the sound question; levelsOpen (or -1 to keep it) replaces it
     * there, before the menu images and the level cards are loaded.
     */
    static void toMainMenu(int levelsOpen) throws Exception {
        ConsoleTee.begin();
        GameHarness.start();
        waitForState(21);
        if (levelsOpen >= 0) {
            GameData.levelCount = levelsOpen;
        }
        GameHarness.press(GameHarness.RIGHT_SOFT);
        waitForState(37);
        GameHarness.waitFor("the menu images", new GameHarness.Condition() {
            public boolean holds() {
                return GameConstants.loadingDone;
            }
        });
        GameHarness.press(GameHarness.FIRE);
        waitForState(1);
    }

    static void choose(Widget button) throws Exception {
        for (int i = 0; i < 10 && GameStateHandler.currentScreen.state.selectedItem != button; i++) {
            GameHarness.press(GameHarness.DOWN);
        }
        if (GameStateHandler.currentScreen.state.selectedItem != button) {
            throw new AssertionError("the button is not in the menu");
        }
        GameHarness.press(GameHarness.FIRE);
    }

    static MenuScreen screen() {
        return GameStateHandler.currentScreen.state;
    }

    static void waitForState(final int state) throws Exception {
        GameHarness.waitFor("menu state " + state, new GameHarness.Condition() {
            public boolean holds() {
                return GameHarness.menuState() == state;
            }
        });
    }
}
