/*
 * Drives the app from start-up to a playable level and back again. onAction takes a message number
 * and, by its value, loads images into ImageCache, builds the GameController menu panel and sets
 * its state. Level loading and menu image loading are split into steps. runLoadStep keeps its
 * position in the static loadStep, and each step posts message 912, which onAction routes back
 * into runLoadStep until step 22 ends the chain. runImageLoadStep advances initStep by one batch
 * for each message 4. unloadGameScreen and resetToTitle take a level down and rebuild the title
 * panel.
 */
package unnamed;

/**
 * Game start-up, menu screens and level loading.
 *
 * Handles: App startup, logo loading, main menu, start screen,
 *          level loading pipeline, game exit to menu.
 */
public final class GameStateHandler {

    private SceneManager scenes;
    private LevelLoader level;
    /**
     * This is static and shared. It is null from runLoadStep step 0 until showMainMenu,
     * showStartScreen or resetToTitle builds a new controller.
     */
    public static GameController currentScreen;
    /**
     * It is created in runLoadStep step 0 when absent, then released and set to null in step 22.
     */
    public GameScreen loadingScreen;

    /** Current step of the phased level loading (runLoadStep) */
    public static int loadStep = 0;

    /** Current step of the progressive menu image loading (runImageLoadStep) */
    public int initStep = 0;

    public GameStateHandler(SceneManager scenes) {
        this.scenes = scenes;
    }

    /**
     * Posts message 0 to the event queue.
     */
    public final boolean startTransition() {
        // The method returns true whatever the queue does with the message.
        EventQueue.post(0, 0, new Message(3, 0), 0, 0, null, null, null);
        return true;
    }

    /**
     * Loads all logo and splash images into ImageCache.
     */
    public static final void loadLogoImages() {
        // Each image is read only when its key is empty, so repeated calls reuse cached images.
        // Localised images take the current language code as a suffix after "/splash1__" or
        // "/splash3__".
        if (ImageCache.get(GameConstants.logo0) == null)
            ImageCache.put(Platform.loadImage(0, "/logo0.png"), GameConstants.logo0);
        if (ImageCache.get(GameConstants.logo1) == null)
            ImageCache.put(Platform.loadImage(0, "/logo1.png"), GameConstants.logo1);
        if (ImageCache.get(GameConstants.splash1) == null) {
            ImageCache.put(Platform.loadImage(0, "/splash1__".concat(GameMidlet.langCodes[GameMidlet.langIndex])), GameConstants.splash1);
        }
        if (ImageCache.get(GameConstants.splash2) == null)
            ImageCache.put(Platform.loadImage(0, "/splash2.png"), GameConstants.splash2);
        if (ImageCache.get(GameConstants.splash3) == null) {
            ImageCache.put(Platform.loadImage(0, "/splash3__".concat(GameMidlet.langCodes[GameMidlet.langIndex])), GameConstants.splash3);
        }
    }

    /**
     * Releases the logo images and the first two splash images from ImageCache.
     */
    public static final void releaseLogoImages() {
        // splash3 is kept; runImageLoadStep step 0 reads it again only if it is missing.
        ImageCache.remove(GameConstants.logo0);
        ImageCache.remove(GameConstants.logo1);
        ImageCache.remove(GameConstants.splash1);
        ImageCache.remove(GameConstants.splash2);
    }

    /**
     * Dispatches on the message number, and each case returns at once. Message 6, and any number
     * not listed, does nothing.
     */
    public final void onAction(int message) {
        switch (message) {
            case 0: { // autoInit
                // loading stays true until a loading step ends (case 4 clears it, and runLoadStep
                // step 22 clears it again), which blocks level selection in cases 901 to 911
                // during start-up.
                GameConfig.loading = true;
                // One slot for each put in this file, so every image it loads fits.
                ImageCache.init(46);
                ImageCache.remove(GameConstants.levelBase);
                if (ImageCache.get(GameConstants.dialogArrow) == null) {
                    ImageCache.put(Platform.loadImage(0, "/dialogArrow.png"), GameConstants.dialogArrow);
                }
                scenes.host.loadLanguages();
                GameConstants.languageImages = new Bitmap[GameMidlet.langCount];
                // There is one image for each language code, read as "/lp__" followed by the code.
                for (int i = 0; i < GameMidlet.langCount; i++)
                    GameConstants.languageImages[i] = Platform.loadImage(0, "/lp__" + GameMidlet.langCodes[i]);
                MenuScreen.setSoftKeys(132, -1);
                if (Platform.getAppProperty("DemoMode") != null && Platform.getAppProperty("DemoMode").toUpperCase().equals("ON")) {
                    GameConstants.debugMode = true;
                } else {
                    GameConstants.debugMode = false;
                }
                GameConstants.debugMode = GameMidlet.demoMode;
                currentScreen = new GameController();
                // The controller gets kind 1003, the number that removeById and findPanelById use
                // for it throughout this class.
                currentScreen.kind = 1003; scenes.addPanel(currentScreen);
                currentScreen.setActive(true);
                GameData.initData();
                // With a single language, start-up finishes here with the same work as message 2.
                // Otherwise state 20 is set and that work waits for message 2.
                if (GameMidlet.langCount == 1) {
                    scenes.host.loadAlternate();
                    scenes.host.loadLocalized();
                    scenes.host.appendVersion();
                    // In debug mode, string 129 is wrapped to the screen width minus 30 and state
                    // 34 opens with soft keys 9 and 41. Otherwise state 21 opens with keys 1 and
                    // 2.
                    if (GameConstants.debugMode) {
                        GameConstants.labels = Panel.wrapText(GameMidlet.strings[129], Platform.getWidth() - 30, 1);
                        currentScreen.setState(currentScreen.createState(34));
                        MenuScreen.setSoftKeys(9, 41);
                    } else {
                        currentScreen.setState(currentScreen.createState(21));
                        MenuScreen.setSoftKeys(1, 2);
                    }
                } else {
                    currentScreen.setState(currentScreen.createState(20));
                }
                return;
            }
            case 16: { // showMainMenu
                showMainMenu();
                return;
            }
            case 1: { // logo screen
                // The logo images are in the cache before state 22 is set.
                loadLogoImages();
                GameCanvas.resume();
                currentScreen.setState(currentScreen.createState(22));
                return;
            }
            case 6: {
                return;
            }
            case 5: { // sequence: showPause
                currentScreen.setState(currentScreen.createState(711));
                return;
            }
            case 4: { // menu image loading step
                GameConfig.loading = false;
                // runImageLoadStep loads one batch per call and returns true only once every batch
                // is done, so GameConstants.loadingDone reports whether menu images are all loaded.
                GameConstants.loadingDone = runImageLoadStep();
                return;
            }
            case 3: {
                currentScreen.setState(currentScreen.createState(886));
                return;
            }
            case 901: case 902: case 903: case 904: case 905: case 906: case 907: case 908: case 909: case 910: case 911: { // selectLevel
                // loading is set to true below and cleared only by the last loading step, so a
                // second pick while a level loads is ignored.
                if (!GameConfig.loading) {
                    GameCanvas.pauseTicks();
                    MusicPlayer.stop();
                    // Example: message 903 is pick 3, which maps to group 5. Message 906 stays 6,
                    // and message 909 gives 8.
                    GameConfig.mode = mapLevelGroup(message - 901 + 1);
                    // This reset makes every new load start at step 0, even after a previous load
                    // reached step 23.
                    loadStep = 0;
                    // Step 0 ends by posting message 912 rather than calling the next step, so the
                    // rest of the load runs from later messages.
                    runLoadStep();
                    GameConfig.loading = true;
                    // Cleared so that a pause asked for during an earlier load is not carried into
                    // this one.
                    GameConfig.pauseWhenLoaded = false;
                    GameConfig.levelComplete = false;
                }
                return;
            }
            case 2: { // sequence: finishInit
                scenes.host.loadAlternate();
                scenes.host.loadLocalized();
                scenes.host.appendVersion();
                if (GameConstants.debugMode) {
                    GameConstants.labels = Panel.wrapText(GameMidlet.strings[129], Platform.getWidth() - 30, 1);
                    currentScreen.setState(currentScreen.createState(34));
                    MenuScreen.setSoftKeys(9, 41);
                } else {
                    currentScreen.setState(currentScreen.createState(21));
                    MenuScreen.setSoftKeys(1, 2);
                }
                return;
            }
            case 8: { // sequence: exitFinish
                currentScreen.setState(currentScreen.createState(37));
                return;
            }
            case 9: { // msgBackToMain
                if (GameConstants.labels != null) {
                    GameConstants.labels = null;
                }
                currentScreen.setState(currentScreen.createState(21));
                MenuScreen.setSoftKeys(1, 2);
                return;
            }
            case 7: { // sequence: clearImagesAndExit
                // The menu panel moves on to the main menu before its logo images are released so
                // that nothing still painting refers to them.
                currentScreen.startGame();
                releaseLogoImages();
                return;
            }
            case 14: { // returnToStart
                showStartScreen();
                return;
            }
            case 15: { // sequence: exitToTitle
                // The game panel and its images are taken down before the title panel is rebuilt.
                unloadGameScreen();
                resetToTitle();
                return;
            }
            case 912: { // next level loading step
                runLoadStep();
                return;
            }
            default:
                break;
        }
    }

    /**
     * Phased level loading sequence. Executes one step per call,
     * advancing through the pipeline stages.
     */
    public final boolean runLoadStep() {
        // Steps 0 to 21 each increment loadStep and post message 912, so onAction calls this
        // method again. Step 22 posts nothing, which ends the chain. A later call returns true
        // from step 23 until the next level pick resets loadStep.
        switch (loadStep) {
            case 0: // Clear UI, create loading screen
                GameConstants.hasProgress = false;
                // The menu panel is removed and currentScreen is cleared, so code reaching
                // currentScreen during loading finds null.
                scenes.removeById(1003);
                currentScreen = null;
                if (loadingScreen == null) {
                    loadingScreen = new GameScreen();
                    loadingScreen.kind = 1006;
                }
                scenes.addPanel(loadingScreen);
                // With EntityGroup's setActive, the true-then-false pair makes the loading screen
                // take and then drop the host's focus, so no panel is focused. Setting active
                // afterwards still lets it paint.
                scenes.findPanelById(1006).setActive(true);
                scenes.findPanelById(1006).setActive(false);
                scenes.findPanelById(1006).active = true;
                loadStep++;
                EventQueue.post(0, 0, new Message(3, 912), 0, 0, null, null, null);
                break;
            case 1: // Release images, create scene, init level
                // The whole cache is cleared first so that the images loadMenuImages reads at the
                // end of this step survive. In the other order they would be wiped.
                ImageCache.clearAll();
                // levelCards must already exist, which runImageLoadStep step 1 ensures. With
                // levelCount 0 only its single slot is cleared; otherwise every slot is cleared.
                if (GameData.levelCount == 0) {
                    for (int li = 0; li < 1; li++) {
                        GameConstants.levelCards[li] = null;
                    }
                } else {
                    for (int li = 0; li < GameConstants.levelCards.length; li++) {
                        GameConstants.levelCards[li] = null;
                    }
                }
                // levelIcons always has two slots, as created in runImageLoadStep.
                for (int li = 0; li < 2; li++) {
                    GameConstants.levelIcons[li] = null;
                }
                ImageCache.remove(GameConstants.levelBase + GameConstants.levelOffset);
                // Any previous loader is released before a new one replaces it.
                if (level != null) {
                    level.release();
                }
                level = new LevelLoader();
                // An existing sprite source is reset and reused. A new one is made, and its tables
                // built, only when none exists.
                if (scenes.spriteSource != null) {
                    scenes.spriteSource.reset();
                }
                if (scenes.spriteSource == null) {
                    scenes.spriteSource = new Scene("a");
                    scenes.spriteSource.initTables();
                }
                GameData.loadLevelData();
                level.init(scenes);
                // The level resource is chosen by mode: for example, mode 5 opens "/L5".
                level.openReader("/L" + GameConfig.mode);
                level.load(0);
                loadMenuImages();
                loadStep++;
                EventQueue.post(0, 0, new Message(3, 912), 0, 0, null, null, null);
                break;
            case 2: case 3: case 4: case 5: case 6: case 7:
            case 8: case 9: case 10: case 11: case 12: case 13:
            case 14: case 15: case 16: case 17: case 18: case 19:
            case 20: case 21: // One level loading step per call
                // Steps 2 to 21 make twenty calls in all, each running level.stop once and moving
                // to the next step.
                level.stop();
                loadStep++;
                EventQueue.post(0, 0, new Message(3, 912), 0, 0, null, null, null);
                break;
            case 22: // Finalize — remove loading screen, start
                // The reader opened in step 1 is closed only after level.start has run.
                level.start();
                level.closeReader();
                // The loading screen is removed by id 1006 and released. Clearing the field makes
                // the next load build a fresh screen.
                scenes.removeById(1006);
                loadingScreen.release();
                loadingScreen = null;
                loadStep++;
                GameConfig.loading = false;
                // A pause asked for during loading is answered with a delayed message 10 once the
                // level is ready.
                if (GameConfig.pauseWhenLoaded) {
                    GameConfig.pauseWhenLoaded = false;
                    EventQueue.post(1, 1, new Message(3, 10), 0, 0, null, null, null);
                }
                // This resume pairs with the pauseTicks call made when the level was picked.
                GameCanvas.resume();
                break;
            case 23: // Complete
                return true;
        }
        return false;
    }

    /**
     * Displays the main menu screen.
     */
    public final void showMainMenu() {
        GameConstants.menuShown = true;
        // The existing controller is reused when there is one. After a level load it is null, so a
        // new one is added.
        if (currentScreen == null) {
            currentScreen = new GameController();
            currentScreen.kind = 1003; scenes.addPanel(currentScreen);
            currentScreen.setActive(true);
        }
        scenes.findPanelById(1003).setActive(true);
        loadButtonImages();
        currentScreen.setState(currentScreen.createState(14));
        currentScreen.active = true;
        scenes.focusedPanel = currentScreen;
        MusicPlayer.play(2, true);
    }

    /**
     * Loads the button and frame images used by the main menu.
     */
    public final void loadButtonImages() {
        if (ImageCache.get(GameConstants.selectExit) == null) {
            ImageCache.put(Platform.loadImage(0, "/selectbutton_exit.png"), GameConstants.selectExit);
        }
        if (ImageCache.get(GameConstants.showFrame1) == null) {
            ImageCache.put(Platform.loadImage(0, "/showframe1.png"), GameConstants.showFrame1);
        }
        if (ImageCache.get(GameConstants.helpArrow) == null) {
            ImageCache.put(Platform.loadImage(0, "/helparrow.png"), GameConstants.helpArrow);
        }
        if (ImageCache.get(GameConstants.selectGround) == null) {
            ImageCache.put(Platform.loadImage(0, "/selectbutton_ground.png"), GameConstants.selectGround);
        }
        if (ImageCache.get(GameConstants.selectOk) == null) {
            ImageCache.put(Platform.loadImage(0, "/selectbutton_ok.png"), GameConstants.selectOk);
        }
    }

    /** Loads the menu images needed while a level is loaded. */
    public final void loadMenuImages() {
        // Each key is checked first, so images that are already cached are not read again.
        if (ImageCache.get(GameConstants.arrowUp) == null) {
            ImageCache.put(Platform.loadImage(0, "/jiantoushang.png"), GameConstants.arrowUp);
        }
        if (ImageCache.get(GameConstants.middleTitle) == null) {
            ImageCache.put(Platform.loadImage(0, "/middletitle.png"), GameConstants.middleTitle);
        }
        if (ImageCache.get(GameConstants.bar) == null) {
            ImageCache.put(Platform.loadImage(0, "/tiao.png"), GameConstants.bar);
        }
        if (ImageCache.get(GameConstants.dialogArrow) == null) {
            ImageCache.put(Platform.loadImage(0, "/dialogArrow.png"), GameConstants.dialogArrow);
        }
        if (ImageCache.get(GameConstants.selectGround) == null) {
            ImageCache.put(Platform.loadImage(0, "/selectbutton_ground.png"), GameConstants.selectGround);
        }
        if (ImageCache.get(GameConstants.selectOk) == null) {
            ImageCache.put(Platform.loadImage(0, "/selectbutton_ok.png"), GameConstants.selectOk);
        }
        if (ImageCache.get(GameConstants.selectExit) == null) {
            ImageCache.put(Platform.loadImage(0, "/selectbutton_exit.png"), GameConstants.selectExit);
        }
        if (ImageCache.get(GameConstants.selectChange) == null) {
            ImageCache.put(Platform.loadImage(0, "/selectbutton_change.png"), GameConstants.selectChange);
        }
        if (ImageCache.get(GameConstants.soundOnIcon) == null) {
            ImageCache.put(Platform.loadImage(0, "/soundon.png"), GameConstants.soundOnIcon);
        }
        if (ImageCache.get(GameConstants.soundOffIcon) == null) {
            ImageCache.put(Platform.loadImage(0, "/soundoff.png"), GameConstants.soundOffIcon);
        }
        if (ImageCache.get(GameConstants.helpArrow) == null) {
            ImageCache.put(Platform.loadImage(0, "/helparrow.png"), GameConstants.helpArrow);
        }
        if (ImageCache.get(GameConstants.showFrame1) == null) {
            ImageCache.put(Platform.loadImage(0, "/showframe1.png"), GameConstants.showFrame1);
        }
    }

    /**
     * Displays the start screen.
     */
    public final void showStartScreen() {
        if (currentScreen == null) {
            currentScreen = new GameController();
            currentScreen.kind = 1003; scenes.addPanel(currentScreen);
            currentScreen.setActive(true);
        }
        currentScreen.setState(currentScreen.createState(6));
    }

    /**
     * Stops the music, removes the game panel and frees the scene and images.
     */
    public final void unloadGameScreen() {
        MusicPlayer.stop();
        // Panel 1002 is disposed while findPanelById can still return it, and only then removed.
        if (scenes.findPanelById(1002) != null) {
            scenes.findPanelById(1002).dispose();
        }
        scenes.removeById(1002);
        if (scenes.spriteSource != null) {
            scenes.spriteSource.reset();
        }
        // clearAll also drops the menu images, so the title screen depends on runImageLoadStep
        // reading them again after initStep is reset.
        ImageCache.clearAll();
    }

    /**
     * Resets state and navigates back to the title screen.
     */
    public final void resetToTitle() {
        scenes.removeById(1003);
        GameController.showingMenu = false;
        currentScreen = null;
        // initStep and loadingDone are reset so that message 4 repeats the menu image batches from
        // the first one.
        initStep = 0;
        GameConstants.loadingDone = false;
        ImageCache.remove(GameConstants.levelBase);
        // currentScreen was set to null just above, so a new controller is always created here.
        if (currentScreen == null) {
            currentScreen = new GameController();
            currentScreen.kind = 1003; scenes.addPanel(currentScreen);
            currentScreen.setActive(true);
        }
        scenes.findPanelById(1003).setActive(true);
        currentScreen.setState(currentScreen.createState(38));
        currentScreen.active = true;
    }

    /**
     * Progressive image loading — loads one batch per call.
     * Returns true when all phases are complete.
     */
    public final boolean runImageLoadStep() {
        // Example: three calls return false, false and true. Steps 0 and 1 each load one batch,
        // and step 2 only reports completion.
        switch (initStep) {
            case 0: // Title screen and button images
                // String 37 is wrapped to the menu content width.
                GameConstants.titles = Panel.wrapText(GameMidlet.strings[37], MenuScreen.contentWidth, 1);
                if (ImageCache.get(GameConstants.dialogArrow) == null) {
                    ImageCache.put(Platform.loadImage(0, "/dialogArrow.png"), GameConstants.dialogArrow);
                }
                if (ImageCache.get(GameConstants.selectGround) == null) {
                    ImageCache.put(Platform.loadImage(0, "/selectbutton_ground.png"), GameConstants.selectGround);
                }
                if (ImageCache.get(GameConstants.selectOk) == null) {
                    ImageCache.put(Platform.loadImage(0, "/selectbutton_ok.png"), GameConstants.selectOk);
                }
                if (ImageCache.get(GameConstants.selectExit) == null) {
                    ImageCache.put(Platform.loadImage(0, "/selectbutton_exit.png"), GameConstants.selectExit);
                }
                if (ImageCache.get(GameConstants.selectChange) == null) {
                    ImageCache.put(Platform.loadImage(0, "/selectbutton_change.png"), GameConstants.selectChange);
                }
                if (ImageCache.get(GameConstants.showFrame1) == null) {
                    ImageCache.put(Platform.loadImage(0, "/showframe1.png"), GameConstants.showFrame1);
                }
                if (ImageCache.get(GameConstants.title1) == null) {
                    ImageCache.put(Platform.loadImage(0, "/title1.png"), GameConstants.title1);
                }
                if (ImageCache.get(GameConstants.title4) == null) {
                    ImageCache.put(Platform.loadImage(0, "/title4.png"), GameConstants.title4);
                }
                if (ImageCache.get(GameConstants.title5) == null) {
                    ImageCache.put(Platform.loadImage(0, "/title5.png"), GameConstants.title5);
                }
                if (ImageCache.get(GameConstants.title2) == null) {
                    ImageCache.put(Platform.loadImage(0, "/title2.png"), GameConstants.title2);
                }
                if (ImageCache.get(GameConstants.title3) == null) {
                    ImageCache.put(Platform.loadImage(0, "/title3.png"), GameConstants.title3);
                }
                if (ImageCache.get(GameConstants.title6) == null) {
                    ImageCache.put(Platform.loadImage(0, "/title6__".concat(GameMidlet.langCodes[GameMidlet.langIndex])), GameConstants.title6);
                }
                if (ImageCache.get(GameConstants.splash3) == null) {
                    ImageCache.put(Platform.loadImage(0, "/splash3__".concat(GameMidlet.langCodes[GameMidlet.langIndex])), GameConstants.splash3);
                }
                if (ImageCache.get(GameConstants.middleTitle) == null) {
                    ImageCache.put(Platform.loadImage(0, "/middletitle.png"), GameConstants.middleTitle);
                }
                if (ImageCache.get(GameConstants.arrowUp) == null) {
                    ImageCache.put(Platform.loadImage(0, "/jiantoushang.png"), GameConstants.arrowUp);
                }
                if (ImageCache.get(GameConstants.bar) == null) {
                    ImageCache.put(Platform.loadImage(0, "/tiao.png"), GameConstants.bar);
                }
                initStep++;
                break;
            case 1: // Menu UI + level select images
                if (ImageCache.get(GameConstants.menuSelect) == null) {
                    ImageCache.put(Platform.loadImage(0, "/menuSelect.png"), GameConstants.menuSelect);
                }
                if (ImageCache.get(GameConstants.soundOnIcon) == null) {
                    ImageCache.put(Platform.loadImage(0, "/soundon.png"), GameConstants.soundOnIcon);
                }
                if (ImageCache.get(GameConstants.soundOffIcon) == null) {
                    ImageCache.put(Platform.loadImage(0, "/soundoff.png"), GameConstants.soundOffIcon);
                }
                if (ImageCache.get(GameConstants.helpArrow) == null) {
                    ImageCache.put(Platform.loadImage(0, "/helparrow.png"), GameConstants.helpArrow);
                }
                if (ImageCache.get(GameConstants.levelFrame) == null) {
                    ImageCache.put(Platform.loadImage(0, "/levelframe.png"), GameConstants.levelFrame);
                }
                if (ImageCache.get(GameConstants.levelGround) == null) {
                    ImageCache.put(Platform.loadImage(0, "/levelground.png"), GameConstants.levelGround);
                }
                if (ImageCache.get(GameConstants.stars) == null) {
                    ImageCache.put(Platform.loadImage(0, "/stars.png"), GameConstants.stars);
                }
                // Cards are numbered from 1: with levelCount 3 this reads "/level1.png" to
                // "/level3.png". With levelCount 0 it still reads "/level1.png" into a one-slot
                // array.
                if (GameData.levelCount == 0) {
                    GameConstants.levelCards = new Bitmap[1];
                    for (int level = 0; level < 1; level++) {
                        GameConstants.levelCards[level] = Platform.loadImage(0, "/level" + (level + 1) + ".png");
                    }
                } else {
                    GameConstants.levelCards = new Bitmap[GameData.levelCount];
                    for (int level = 0; level < GameData.levelCount; level++) {
                        GameConstants.levelCards[level] = Platform.loadImage(0, "/level" + (level + 1) + ".png");
                    }
                }
                GameConstants.levelIcons = new Bitmap[2];
                // Both icon slots get their own image, each read from the same file.
                for (int level = 0; level < 2; level++) {
                    GameConstants.levelIcons[level] = Platform.loadImage(0, "/z1.png");
                }
                initStep++;
                break;
            case 2: // All phases complete
                return true;
        }
        return false;
    }

    /** Maps a level pick (1-based) to its level group: picks 1 and 6
     *  keep their own ids, picks above 6 map to 8, all others to 5. */
    public static final int mapLevelGroup(int mode) {
        // Example from onAction: message 907 is pick 7, which is above 6, so it gives group 8.
        // Message 904 is pick 4 and falls through to 5.
        if (mode == 1) return 1;
        if (mode == 6) return 6;
        if (mode > 6)  return 8;
        return 5;
    }
}
