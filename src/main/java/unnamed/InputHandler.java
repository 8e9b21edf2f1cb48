package unnamed;

/**
 * In-level controller: starts, pauses, resumes and ends the level panel (1002) on kind 1 events.
 */
public final class InputHandler {
    /**
     * Finish hits counted after the level is complete before the results open; a static finish
     * rectangle posts one per update while it is in view.
     */
    private static final int FINISH_DELAY = 60;

    private SceneManager manager;
    private int finishCount = 0;

    public InputHandler(SceneManager manager) {
        this.manager = manager;
    }

    /**
     * Called while the program is hidden: a menu shows the interrupted screen, except the loading
     * back to the title (menu state 38), which goes on to the title; a level still loading is
     * paused once it starts, a running one at once.
     */
    public final void process() {
        // While the menu panel exists, only the paused flag is set and the level is left alone.
        GameController menu = (GameController) manager.findPanelById(1003);
        if (menu != null) {
            // The |= keeps a pause that was already set; a menu with no state counts as
            // interrupted.
            GameConstants.paused |= menu.state == null || menu.state.spacing != 38;
            return;
        }
        if (GameConfig.loading) {
            GameConfig.pauseWhenLoaded = true;
            return;
        }
        pause();
    }

    public final void handleEvent(GameEvent event) {
        switch (event.message.kind) {
            case 2:
                // A finish rectangle of the level's tile list is in view.
                if (event.arg2 == 0) {
                    finish();
                }
                return;
            case 3:
                switch (event.message.arg) {
                    case 10:
                        pause();
                        return;
                    case 11:
                        closeMenu(1);
                        return;
                }
                return;
            case 108:
                switch (event.message.arg) {
                    case 1:
                        // Cheat key: hits cost bonus points instead of energy, and no bonus is won.
                        GameData.bonusLocked = !GameData.bonusLocked;
                        return;
                    case 7:
                        // Level started (LevelLoader.start): it ticks, paints and takes the keys.
                        closeMenu(1);
                        return;
                    case 12:
                        // Last level's results confirmed: the end screen.
                        closeMenu(4);
                        return;
                }
                return;
        }
    }

    /**
     * Only a running level with focus, or one showing game over, opens the in-level menu.
     */
    private void pause() {
        PlayScreen level = (PlayScreen) manager.findPanelById(1002);
        // A level that is missing, in another state or without focus is left as it is, and no menu
        // opens.
        if (level != null && (level.state == 1 || level.state == 2) && manager.focusedPanel == level) {
            openMenu(level, 14);
            GameController.instance.showMenu();
        }
    }

    /**
     * The first hit completes the level and counts the results; the results screen opens
     * FINISH_DELAY hits later.
     */
    private void finish() {
        PlayScreen level = (PlayScreen) manager.findPanelById(1002);
        if (level == null || level.state != 1 || manager.focusedPanel != level) {
            return;
        }
        // levelComplete stays set after the first hit, so later hits only feed the delay count.
        if (!GameConfig.levelComplete) {
            // A level lost (game-over overlay) is not completed.
            if (GameData.showGameOver) {
                return;
            }
            GameConfig.levelComplete = true;
            GameData.finishLevel();
            // The delay count restarts at 0 for each completion.
            finishCount = 0;
        } else if (++finishCount >= FINISH_DELAY) {
            // This runs on hit 60 after completion; hits stop counting whenever the level loses
            // state 1 or focus.
            openMenu(level, 16);
        }
    }

    // The level stops ticking and painting while the menu panel (1003) has focus. The action
    // builds it: 14 the in-level menu (state 6), 16 the results (state 14).
    private void openMenu(PlayScreen level, int action) {
        level.hide();
        EventQueue.post(1, 0, new Message(3, action), 0, 0, null, null, null);
    }

    // Removes the menu panel, if any, and gives the level the focus back in the given state.
    private void closeMenu(int state) {
        // The level panel must exist here, because its state is set without a null check.
        manager.removeById(1003);
        GameStateHandler.currentScreen = null;
        GameController.showingMenu = false;
        PlayScreen level = (PlayScreen) manager.findPanelById(1002);
        level.state = state;
        level.show();
        level.setActive(true);
    }
}
