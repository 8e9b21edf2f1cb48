package unnamed;

/**
 * Choosing a main menu button as a player does (down until it is selected, then fire).
 */
final class MenuDriver {
    private MenuDriver() {
    }

    static void choose(Widget button) throws Exception {
        // At most ten presses down; if the button is still not selected the test fails rather than
        // firing on another entry.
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
}
