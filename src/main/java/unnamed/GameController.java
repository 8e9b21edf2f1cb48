package unnamed;

/**
 * Menu state machine in which state.spacing selects the screen.
 */
public final class GameController extends EntityGroup {
    /**
     * Holds the most recently constructed controller.
     */
    public static GameController instance;

    public static boolean showingMenu = false;
    public static boolean needsReset = false;
    public MenuScreen state;
    /**
     * -9999 means no key is held; notifyReleased restores it.
     */
    public static int lastKey = -9999;


    public GameController() {
        instance = this;
    }

    public final void startGame() {
        setState(createState(1));
    }

    public final void showMenu() {
    	showingMenu = true;
        MusicPlayer.stop();
    }
    public final MenuScreen createState(int id) {
        MenuScreen created = new MenuScreen();
        created.spacing = id;
        created.enterState();
        created.resetSelection();
        return created;
    }

    public final void updateState() {
    	switch (state.spacing) {
        case 1:
            if (state.selectedItem == state.continueButton) {
            	setState(createState(7));
            } else if (state.selectedItem == state.newGameButton) {
            	// With saved progress, this goes through state 11, which clears it and sets
            	// hasProgress false. The next time, state 7 is entered directly as a new game.
            	if(GameConstants.hasProgress) {
            		setState(createState(11));
            	}else {
            		GameConstants.newGame=true;
            		setState(createState(7));
            	}
            } else if (state.selectedItem == state.optionsButton) {
            	setState(createState(4));
            } else if (state.selectedItem == state.portalButton) {
            	setState(createState(8));
            } else if (state.selectedItem == state.partnerButton) {
            	setState(createState(9));
            } else if (state.selectedItem == state.helpButton) {
            	setState(createState(2));
            } else if (state.selectedItem == state.quitButton) {
            	setState(createState(3));
            } else if (state.selectedItem == state.exitButton) {
            	setState(createState(5));
            }
            break;
        case 6:
            if (state.selectedItem == state.continueButton) {
                postEvent();
            } else if (state.selectedItem == state.loadButton) {
            	setState(createState(16));
            } else if (state.selectedItem == state.optionsButton) {
            	setState(createState(4));
            } else if (state.selectedItem == state.helpButton) {
            	setState(createState(2));
            } else if (state.selectedItem == state.backButton) {
            	setState(createState(5));
            }
            break;
        case 8:
        	setState(createState(1));
            // The state is replaced before the platform request is made.
            Platform.platformRequest(GameMidlet.portalUrl);
            break;
        case 9:
        	setState(createState(1));
            Platform.platformRequest(GameMidlet.disneyUrl);
            break;
        case 11:
        	// Ticks are paused while saved data is cleared and resumed only after the new state is
        	// set.
        	GameCanvas.pauseTicks();
        	System.out.println("-->cleanRMS!!!");
        	GameConstants.hasProgress=false;
        	state.spacing=0;
        	GameData.clearAll();
        	GameConstants.newGame=true;
        	setState(createState(7));
        	GameCanvas.resume();
        	break;
    }
    }

    public final void postEvent() {
        EventQueue.post(1, 1, new Message(3, 11), 0, 0, null, null, null);
    }

    /**
     * A null state is ignored; otherwise the old state's children are cleared before it is replaced.
     */
    public final void setState(MenuScreen newState) {
        if (newState != null) {
            if (state != null) {
                state.clear();
            }
            state = newState;
        }
    }

    public final void update() {
        onUpdate();
    }

    public final void paint(Graphics2 graphics) {
        drawGame(graphics);
    }

    public final void drawGame(Graphics2 graphics) {
        if (active && state != null) {
            // While paused is set, a fixed message screen replaces the menu and music is
            // stopped on every frame.
            if (GameConstants.paused) {
                MusicPlayer.stop();
                graphics.setColor(0);
                graphics.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
                graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
                BitmapFont.drawString(1, GameMidlet.strings[138], Platform.getWidth() / 2, Platform.getHeight() / 2, 3);
                BitmapFont.drawString(1, GameMidlet.strings[133], Platform.getWidth() - 3, Platform.getHeight(), 40);
                return;
            }
            state.draw(graphics);
        }

    }

    // steps through the key sequence in GameConfig.table and toggles GameConfig.enabled when it completes
    private void handleKey(int key) {
        System.out.println(new StringBuffer().append("key = ").append(key).toString());
        // A wrong key resets the index and is tested against the first entry, so it can start a
        // new run of the sequence.
        if (key == GameConfig.table[GameConfig.index]) {
            GameConfig.index++;
        } else {
            GameConfig.index = key == GameConfig.table[0] ? 1 : 0;
        }
        if (GameConfig.index >= GameConfig.table.length) {
            GameConfig.enabled = !GameConfig.enabled;
            GameConfig.index = 0;
        }
    }

    public final void onUpdate() {
        if (focused && state != null) {
            switch (state.spacing) {
                case 2:
                    // States 2 and 3 resend a held key of 17, 18, 3 or 9 on every update until
                    // release; only state 2 also calls update.
                    if (lastKey != -9999 && (lastKey == 17 || lastKey == 18 || lastKey == 3 || lastKey == 9)) {
                        state.onKey(lastKey);
                    }
                    state.update();
                    return;
                case 3:
                    if (lastKey != -9999 && (lastKey == 17 || lastKey == 18 || lastKey == 3 || lastKey == 9)) {
                        state.onKey(lastKey);
                    }
                    break;
                case 22:
                case 37:
                case 38:
                	// These states update only while paused is off.
                	if (!GameConstants.paused) {
                		state.update();
                		return;
                	}
                	break;
                default:
                	break;
            }
        }
    }

    public final void notifyPressed(int key) {
        if (focused && state != null) {
            lastKey = key;
            state.onKey(key);
            // state.spacing is read after onKey, so a key that leaves state 3 is not checked against the
            // sequence.
            if (state.spacing == 3) {
                handleKey(lastKey);
            }
        }
    }
    public final void notifyReleased(int keyCode) {
    	if(focused) {
    		lastKey=-9999;
    	}
    }
}
