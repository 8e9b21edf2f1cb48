/*
 * Draws and drives the menu screens, using the Panel field spacing as a state id. enterState
 * builds each state's widgets and soft keys, update advances the timed states, and draw paints a
 * per-state background, then any overlay, then the child widgets, then the soft-key icons. onKey
 * turns key codes into list moves, level choice, sound toggling, posted messages and
 * GameController state changes. Button menus live in allItems and are shown three rows at a time;
 * scrollList rebuilds that visible window as the selection moves. The soft-key ids are static, so
 * the latest setSoftKeys call on any instance decides what every screen shows, and most animation
 * counters advance once per draw call.
 */
package unnamed;

public final class MenuScreen extends Panel {
    /**
     * Y of the up arrow, set in enterState for states 1 and 6 to the first visible row's y minus
     * 2/32 of the screen height. drawTitle and draw's state 6 branch read it, so it only means
     * something after enterState has laid out the buttons.
     */
    private int arrowTopY;
    /**
     * Y of the down arrow: the last visible row's y plus 2/32 of the screen height. With a 320
     * pixel screen and rows at 212, 240 and 268 it is 288, while arrowTopY is 192.
     */
    private int arrowBottomY;
    /**
     * Top offset for the button rows in state 6: 4/32 of the screen height, which is 40 on a 320
     * pixel screen.
     */
    private final int listMargin = (4 * Platform.getHeight()) / 32;
    /**
     * Added to the y of most header strings, in draw, drawGame and drawStats.
     */
    public int textOffset = 5;
    /**
     * These static sizes come from Platform when the class is first initialised, so the screen
     * size must already be known by then. bigGap is 6/32 of the height (60 on 320); the lists of
     * states 2 and 3 use it as their top margin and, doubled, as the height they give up.
     */
    public static final int bigGap = (6 * Platform.getHeight()) / 32;
    /**
     * A quarter of the height (80 on 320); it is the top y of the text lists in states 8 to 12.
     */
    public static final int smallGap = (Platform.getHeight() >> 2);
    /**
     * Wrap width for the text lists: the screen width less 30, for example 210 on a 240 pixel
     * screen.
     */
    public static final int contentWidth = (Platform.getWidth() - 20) - 10;
    /**
     * Number of entries in allItems; scrollList uses it for wrap-around and for the limits of the
     * visible window.
     */
    private int itemCount = 0;
    /**
     * Count of null buttons dropped by setItems. In state 1 it is 0 to 3, because only the
     * continue, portal and partner buttons can be null.
     */
    public int skippedItems = 0;
    /**
     * 0 while music is on and 1 while it is off. It chooses the sound icon in state 4 and is kept
     * in step with MusicPlayer.enabled by enterState and by the toggle key.
     */
    public int soundOption = 0;
    /**
     * Frame counter for the arrow bobbing; it wraps from 10000 back to 0. On each frame where its
     * value is 1 modulo 10, the arrows move by 5 pixels.
     */
    private int animTick = 0;
    /**
     * Steps taken by the state 7 description ticker. The text x is the screen width minus
     * scrollStep times this value, and level changes reset it to 0 so new text starts at the right
     * edge.
     */
    public int scrollX = 0;
    /**
     * Text lists for the single-text states. Each is created and added as a child in enterState;
     * onKey also scrolls titleList and creditsList in states 2 and 3.
     */
    public ScrollingList titleList;
    public ScrollingList creditsList;
    public ScrollingList portalList;
    public ScrollingList partnerList;
    public ScrollingList urlList;
    public ScrollingList eraseList;
    public ScrollingList menuList;
    /**
     * Buttons are created anew each time enterState runs for state 1 or 6; any left null are
     * skipped by setItems.
     */
    public MenuButton newGameButton;
    public MenuButton continueButton;
    public MenuButton loadButton;
    public MenuButton optionsButton;
    public MenuButton portalButton;
    public MenuButton partnerButton;
    public MenuButton helpButton;
    public MenuButton quitButton;
    public MenuButton exitButton;
    public MenuButton backButton;
    /**
     * The child that paints as selected in draw; it is compared by identity against each child and
     * set by resetSelection and scrollList.
     */
    public Widget selectedItem;
    /**
     * The non-null buttons for state 1, filled once by setItems.
     */
    public Widget[] visibleItems;
    /**
     * All buttons of the current menu, in order, including those that are not children right now;
     * scrollList adds three of them at a time.
     */
    public Widget[] allItems;
    /**
     * helpFrame picks which splash image state 22 shows; helpCounter counts update calls in that
     * state.
     */
    public int helpFrame = 0;
    public int helpCounter = 0;
    /**
     * Set when a key in state 37 is accepted after loading; it switches draw's state 37 branch
     * from the logo screen to the plain text screen.
     */
    public boolean confirmed = false;
    /**
     * When set, it is reset and refreshed on entering state 14; nothing in this class assigns it.
     */
    public Scene hudPanel;
    /**
     * Blink counter for the state 37 prompt. It wraps from 10000 to 0 and hides the prompt on one
     * frame in ten.
     */
    public int warningTick;
    /**
     * Shared x and y offsets for the visible button rows. layoutItems sets them per state, and
     * scrollList reuses them when it rebuilds the window.
     */
    private int itemX;
    private int itemY;
    /**
     * Rows shown at once: the item count, capped at 3.
     */
    private int visibleCount;
    /**
     * Counter behind isBlinkFrame, advanced once per drawStats call.
     */
    public int blinkCounter;
    /**
     * Stats rows revealed in state 14, from 0 to 4. It rises on each blink frame, and a confirm
     * key jumps it to 4.
     */
    public int revealStep;
    /**
     * Row index of the last wrapped help line; the bonus, lives and last score rows sit one, two
     * and three rows below it.
     */
    public int helpLastRow;
    /**
     * Row offset of the last stat line within the block that starts four rows below the top; the
     * total is drawn on that same row.
     */
    public int statEndRow;
    /**
     * Sum of the score rows revealed so far, rebuilt from zero on every drawStats call.
     */
    public int totalScore;
    /**
     * helpLines and statLines are wrapped only while revealStep is 0; later frames reuse them.
     */
    public String[] helpLines;
    public String[] statLines;
    public String[] statLabels;
    /**
     * Becomes true once drawStats has drawn the fourth row. Until then, the state 14 continue key
     * does nothing.
     */
    public boolean allRevealed;
    /**
     * Indices into GameMidlet.strings for the soft-key labels, or -1 for none. They are static, so
     * all instances share them.
     */
    public static int leftSoftKey = -1;
    public static int rightSoftKey = -1;
    /**
     * Gap between level cards, recomputed in drawGame so that four cards and five equal gaps fill
     * the width.
     */
    public int iconX;
    /**
     * Pixels the ticker moves per frame.
     */
    public int scrollStep;
    /**
     * scrollCounter is the selected row inside the visible window (0 to 2). scrollBase is the
     * index of the window's first item when there are more than three items.
     */
    public int scrollCounter;
    public int scrollBase;
    /**
     * introDone gates state 2 input and painting until update has run seven times; introStep
     * counts those runs.
     */
    public boolean introDone;
    public int introStep;

    /**
     * Sizes the panel to the whole screen. State-specific setup happens later, in enterState,
     * which reads the Panel field spacing.
     */
    public MenuScreen() {
        warningTick = 0;
        itemX = 0;
        itemY = 0;
        visibleCount = 0;
        blinkCounter = 0;
        revealStep = 0;
        helpLastRow = 0;
        statEndRow = 0;
        totalScore = 0;
        allRevealed = false;
        iconX = 0;
        scrollStep = 4;
        scrollCounter = 0;
        scrollBase = 0;
        introDone = false;
        introStep = 0;
        setBounds(0, 0, Platform.getWidth(), Platform.getHeight());
    }

    /**
     * Builds the widgets, counters and soft keys for the state held in spacing, and each case ends
     * by choosing the soft-key string ids. States 13, 15 and those above 16 set up nothing here.
     */
    public final void enterState() {
        switch (spacing) {
            case 1:
                this.animTick = 0;
                // Continue is offered only when at least one level is recorded; the static
                // hasProgress flag keeps that result.
                if (GameData.levelCount >= 1) GameConstants.hasProgress = true;
                else GameConstants.hasProgress = false;
                if (GameConstants.hasProgress) continueButton = new MenuButton(6, GameMidlet.strings[43], -1);
                else continueButton = null;
                newGameButton = new MenuButton(6, GameMidlet.strings[8], -1);
                optionsButton = new MenuButton(6, GameMidlet.strings[32], -1);
                // The portal and partner buttons exist only when their URL fields are set.
                if (GameMidlet.portalUrl != null) portalButton = new MenuButton(6, GameMidlet.strings[141], -1);
                else portalButton = null;
                if (GameMidlet.disneyUrl != null) partnerButton = new MenuButton(6, GameMidlet.strings[142], -1);
                else partnerButton = null;
                helpButton = new MenuButton(6, GameMidlet.strings[36], -1);
                quitButton = new MenuButton(6, GameMidlet.strings[38], -1);
                this.exitButton = new MenuButton(6, GameMidlet.strings[41], -1);
                // setItems drops the nulls in this array. With every optional button present there
                // are eight entries; otherwise there can be as few as five.
                setItems(new Widget[]{continueButton, newGameButton, optionsButton, portalButton, partnerButton, helpButton, quitButton, this.exitButton});
                // Uses visibleItems, which setItems fills only while it is still null; every visit
                // is a new MenuScreen (GameController.createState), so it holds these buttons.
                layoutItems(visibleItems);
                // The arrows hug the visible rows: the first and last children are the top and
                // bottom rows that layoutItems just added.
                this.arrowTopY = ((Widget) super.children.elementAt(0)).y - ((2 * Platform.getHeight()) / 32);
                this.arrowBottomY = ((Widget) super.children.elementAt(super.children.size() - 1)).y + ((2 * Platform.getHeight()) / 32);
                // The left soft key shows strings[132] and the right one strings[41].
                setSoftKeys(132, 41);
                return;
            case 2:
                titleList = new ScrollingList(1, GameConstants.titles, -1);
                add(titleList);
                // On a 240 by 320 screen this gives x 10, y 65, width 220 and height 200, so
                // bigGap is trimmed from both the top and the bottom.
                titleList.layout(10, bigGap + 5, Platform.getWidth() - 20, Platform.getHeight() - (2 * bigGap));
                // Only the right soft key is shown; -1 hides the left one.
                setSoftKeys(-1, 133);
                return;
            case 3: {
                String[] lines = wrapText(GameMidlet.strings[39], contentWidth, 1);
                creditsList = new ScrollingList(1, lines, -1);
                add(creditsList);
                creditsList.layout(10, bigGap + 5, Platform.getWidth() - 20, Platform.getHeight() - (2 * bigGap));
                setSoftKeys(-1, 133);
                return;
            }
            case 4:
                // Mirrors the current music setting so draw shows the matching icon.
                if (MusicPlayer.enabled) soundOption = 0;
                else soundOption = 1;
                setSoftKeys(1, 133);
                return;
            case 5:
            case 16: {
                String[] lines;
                // States 5 and 16 share the layout and differ only in text; 16 has priority over
                // the in-level flags.
                if (spacing == 16) {
                    lines = wrapText(GameMidlet.strings[148], contentWidth, 1);
                } else if (!GameController.showingMenu && !GameController.needsReset) {
                    lines = wrapText(GameMidlet.strings[42], contentWidth, 1);
                } else {
                    lines = wrapText(GameMidlet.strings[49], contentWidth, 1);
                }
                menuList = new ScrollingList(1, lines, -1);
                // extra is what draw later passes to paint. Copying anchor into it, as every list
                // and button here does, makes each widget paint at its own anchor.
                menuList.extra = menuList.anchor;
                add(menuList);
                // Centred horizontally on the panel, with y placed 2/32 of the height below
                // menuTextY.
                menuList.layout(width >> 1, GameConstants.menuTextY + ((2 * Platform.getHeight()) / 32), Platform.getWidth(), Platform.getHeight());
                setSoftKeys(1, 2);
                return;
            }
            case 6:
                continueButton = new MenuButton(6, GameMidlet.strings[47], -1);
                loadButton = new MenuButton(6, GameMidlet.strings[48], -1);
                optionsButton = new MenuButton(6, GameMidlet.strings[32], -1);
                helpButton = new MenuButton(6, GameMidlet.strings[36], -1);
                backButton = new MenuButton(6, GameMidlet.strings[6], -1);
                // These five buttons are never null, so they skip the setItems filtering; only the
                // first three become children.
                layoutItems(new Widget[]{continueButton, loadButton, optionsButton, helpButton, backButton});
                this.animTick = 0;
                this.arrowTopY = ((Widget) super.children.elementAt(0)).y - ((2 * Platform.getHeight()) / 32);
                this.arrowBottomY = ((Widget) super.children.elementAt(super.children.size() - 1)).y + ((2 * Platform.getHeight()) / 32);
                setSoftKeys(132, 41);
                return;
            case 7:
                // Caps levelCount at 10, or at 1 in debug mode. This writes the shared GameData
                // value, and the selection starts on level 0.
                if (GameData.levelCount > 10) GameData.levelCount = 10;
                if (GameConstants.debugMode && GameData.levelCount > 1) GameData.levelCount = 1;
                this.animTick = 0;
                this.scrollX = 0;
                GameConstants.currentLevel = 0;
                setSoftKeys(132, 133);
                return;
            case 8: {
                String[] lines = wrapText(GameMidlet.strings[134], contentWidth, 1);
                portalList = new ScrollingList(1, lines, -1);
                portalList.extra = portalList.anchor;
                add(portalList);
                // States 8 and 9 wrap the same string, strings[134], and differ only in which
                // field holds the list.
                portalList.layout(width >> 1, smallGap, Platform.getWidth(), Platform.getHeight());
                setSoftKeys(1, 133);
                return;
            }
            case 9: {
                String[] lines = wrapText(GameMidlet.strings[134], contentWidth, 1);
                partnerList = new ScrollingList(1, lines, -1);
                partnerList.extra = partnerList.anchor;
                add(partnerList);
                partnerList.layout(width >> 1, smallGap, Platform.getWidth(), Platform.getHeight());
                setSoftKeys(1, 133);
                return;
            }
            case 10: {
                String[] lines = wrapText(GameMidlet.demoMessages[GameMidlet.langIndex], contentWidth, 1);
                urlList = new ScrollingList(1, lines, -1);
                urlList.extra = urlList.anchor;
                add(urlList);
                urlList.layout(width >> 1, smallGap, Platform.getWidth(), Platform.getHeight());
                // When the current language's text is exactly "NO URL", the left key is hidden;
                // otherwise it shows strings[135].
                if (GameMidlet.demoMessages[GameMidlet.langIndex].equals("NO URL")) {
                    setSoftKeys(-1, 41);
                    return;
                }
                setSoftKeys(135, 41);
                return;
            }
            case 11: {
                String[] lines = wrapText(GameMidlet.strings[136], contentWidth, 1);
                eraseList = new ScrollingList(1, lines, -1);
                eraseList.extra = eraseList.anchor;
                add(eraseList);
                eraseList.layout(width >> 1, smallGap, Platform.getWidth(), Platform.getHeight());
                setSoftKeys(1, 2);
                break;
            }
            case 12: {
                String[] lines = wrapText(GameMidlet.strings[130], contentWidth, 1);
                // State 12 reuses urlList with strings[130], but tests the state 10 text for "NO
                // URL" to decide the left key.
                urlList = new ScrollingList(1, lines, -1);
                urlList.extra = urlList.anchor;
                add(urlList);
                urlList.layout(width >> 1, smallGap, Platform.getWidth(), Platform.getHeight());
                if (GameMidlet.demoMessages[GameMidlet.langIndex].equals("NO URL")) {
                    setSoftKeys(-1, 41);
                    return;
                }
                setSoftKeys(135, 41);
                return;
            }
            case 14:
                // Entering the stats screen clears needsReset; the state 14 confirm key sets it
                // again before returning to state 5.
                GameController.needsReset = false;
                // Zeroing revealStep makes the next drawStats call re-wrap the text and start the
                // reveal from the first row.
                this.blinkCounter = 0;
                this.revealStep = 0;
                this.helpLastRow = 0;
                this.statEndRow = 0;
                this.totalScore = 0;
                wrapText(GameMidlet.strings[42], contentWidth - ((5 * Platform.getWidth()) / 24), 1);
                if (this.hudPanel != null) {
                    this.hudPanel.reset();
                    this.hudPanel.refresh();
                }
                setSoftKeys(132, 133);
                return;
            default:
                break;
        }
    }

    // Keeps the non-null entries, counting the skipped ones
    public final void setItems(Widget[] items) {
        // Runs only while visibleItems is null, so a later call with a different array has no
        // effect. For example, [null, A, B, null, C] gives skippedItems 2 and visibleItems [A, B,
        // C], with the survivors packed in order.
        if (visibleItems == null) {
            Widget[] widgetArr = new Widget[items.length];
            skippedItems = 0;
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) {
                    skippedItems++;
                } else {
                    widgetArr[i - skippedItems] = items[i];
                }
            }
            visibleItems = new Widget[items.length - skippedItems];
            for (int i = 0; i < visibleItems.length; i++) {
                visibleItems[i] = widgetArr[i];
            }
        }
    }

    // Shows at most three items at once
    public final void layoutItems(Widget[] items) {
        // Only the first visibleCount items are added as children; the rest wait in allItems for
        // scrollList. In state 1 the row size is read from items[0], so the buttons are assumed to
        // share one size, and an empty array would fail there.
        this.allItems = items;
        this.itemCount = items.length;
        this.visibleCount = items.length > 3 ? 3 : items.length;
        if (spacing == 1) {
            this.itemX = width >> 1;
            // In state 1 the centring term appears both here and in the loop below. With height
            // 320, rows 20 high and three rows, the block is 3*20 + 8*2 = 76 and centring gives
            // (320-76)>>1 = 122. So itemY = 122 - 32 = 90, and the rows land at 212, 240 and 268.
            this.itemY = ((height - (items[0].getTotalSize() * this.visibleCount + 8 * (this.visibleCount - 1))) >> 1) - (Platform.getHeight() / 10);
        } else if (spacing == 6) {
            this.itemX = width >> 1;
            this.itemY = this.listMargin;
        } else if (spacing != 5 && spacing != 16) {
            if (spacing == 4) {
                this.itemX = 0;
                this.itemY = 15;
            } else {
                this.itemX = 20;
                this.itemY = 0;
            }
        } else {
            this.itemX = width >> 1;
            this.itemY = GameConstants.menuStartY;
        }
        for (int i = 0; i < this.visibleCount; i++) {
            items[i].extra = items[i].anchor;
            add(items[i]);
            // Row i goes at the centred block top, plus (size + 8) * i, plus itemY, so rows are 8
            // pixels apart.
            items[i].layout(this.itemX, ((height - (items[i].getTotalSize() * this.visibleCount + 8 * (this.visibleCount - 1))) >> 1) + ((items[i].getTotalSize() + 8) * i) + this.itemY, items[i].getMaxWidth(), items[i].getTotalSize());
        }
    }

    /**
     * Puts the selection on the first child without rebuilding the window, so it assumes the first
     * items are the ones shown. With no children, selectedItem keeps its old value.
     */
    public final void resetSelection() {
        this.selectedIndex = 0;
        this.scrollBase = 0;
        this.scrollCounter = 0;
        if (super.children.size() > 0) {
            this.selectedItem = (Widget) super.children.elementAt(this.selectedIndex);
        }
    }

    /**
     * Advances blinkCounter on every call and returns true once per 30 calls, when the count is 28
     * modulo 30: starting from 0, calls 28, 58 and 88 return true. At 100000 the counter drops to
     * 0 instead, and because each call changes state, every extra call shifts the timing.
     */
    private boolean isBlinkFrame() {
        if (this.blinkCounter < 100000) {
            this.blinkCounter++;
        } else {
            this.blinkCounter = 0;
        }
        if (this.blinkCounter % 30 == 28) {
            return true;
        }
        return false;
    }

    /**
     * Draws the state 14 score table and reveals its rows over time. The header number maps
     * GameConfig.mode back the way onKey's state 7 maps a level index to a mode: modes 1, 5, 6 and
     * 8 show 1 to 4, and any other mode shows 0.
     */
    public final void drawStats(Graphics2 graphics) {
        int i = 0;
        switch (GameConfig.mode) {
            case 1:
                i = 1;
                break;
            case 5:
                i = 2;
                break;
            case 6:
                i = 3;
                break;
            case 8:
                i = 4;
                break;
            default:
                break;
        }
        BitmapFont.drawString(0, GameMidlet.strings[44] + " " + i, Platform.getWidth() >> 1, GameConstants.headerY + this.textOffset, 3);
        // revealStep climbs by one per blink frame, up to 4, so about 30 calls pass between steps.
        // Step 3 adds no row, so the last score row appears two steps after the lives row.
        if (isBlinkFrame() && this.revealStep < 4) {
            this.revealStep++;
        }
        // Wrapping happens only at step 0. For example, two help lines and three stat lines give
        // helpLastRow 1 and statEndRow 3. Bonus values then sit on row 2, lives on row 3, the last
        // score on row 4 with the bar under it, the stat lines on rows 5 to 7, and the total on
        // row 7.
        if (this.revealStep == 0) {
            this.helpLines = wrapText(GameMidlet.strings[57], Platform.getWidth() / 2, 1);
            this.statLines = wrapText(GameMidlet.strings[147], (3 * Platform.getWidth()) / 4, 1);
            this.statLabels = wrapText(GameMidlet.strings[146], (3 * Platform.getWidth()) / 4, 1);
            this.helpLastRow = this.helpLines.length - 1;
            this.statEndRow = (this.helpLastRow + this.statLines.length) - 1;
        }
        // The total restarts from zero each frame and adds only the rows visible now: scores 0, 1,
        // 2 and 4.
        this.totalScore = 0;
        BitmapFont.drawString(1, GameMidlet.strings[53], GameConstants.labelX, GameConstants.rowsTop, 6);
        BitmapFont.drawString(1, GameData.formatValue(GameData.bestScore), GameConstants.valueX, GameConstants.rowsTop, 10);
        BitmapFont.drawString(1, GameData.scores[0] + "", GameConstants.countX, GameConstants.rowsTop, 10);
        this.totalScore += GameData.scores[0];
        // Bonus values share the row of the last wrapped help line rather than getting a row of
        // their own.
        if (this.revealStep > 0) {
            for (int i3 = 0; i3 < this.helpLines.length; i3++) {
                BitmapFont.drawString(1, this.helpLines[i3], GameConstants.labelX, GameConstants.rowsTop + (GameConstants.rowGap * (i3 + 1)), 6);
            }
            BitmapFont.drawString(1, GameData.bonusCount + "", GameConstants.valueX, GameConstants.rowsTop + (GameConstants.rowGap * (this.helpLastRow + 1)), 10);
            BitmapFont.drawString(1, GameData.scores[1] + "", GameConstants.countX, GameConstants.rowsTop + (GameConstants.rowGap * (this.helpLastRow + 1)), 10);
            this.totalScore += GameData.scores[1];
        }
        if (this.revealStep > 1) {
            BitmapFont.drawString(1, GameMidlet.strings[145], GameConstants.labelX, GameConstants.rowsTop + (GameConstants.rowGap * (this.helpLastRow + 2)), 6);
            BitmapFont.drawString(1, GameData.lives + "", GameConstants.valueX, GameConstants.rowsTop + (GameConstants.rowGap * (this.helpLastRow + 2)), 10);
            BitmapFont.drawString(1, GameData.scores[2] + "", GameConstants.countX, GameConstants.rowsTop + (GameConstants.rowGap * (this.helpLastRow + 2)), 10);
            this.totalScore += GameData.scores[2];
        }
        if (this.revealStep > 3) {
            BitmapFont.drawString(1, GameMidlet.strings[62], GameConstants.labelX, GameConstants.rowsTop + (GameConstants.rowGap * (this.helpLastRow + 3)), 6);
            BitmapFont.drawString(1, GameData.scores[4] + "", GameConstants.countX, GameConstants.rowsTop + (GameConstants.rowGap * (this.helpLastRow + 3)), 10);
            this.totalScore += GameData.scores[4];
            this.allRevealed = true;
        }
        // The bar and the stat lines are drawn at every step, so statLines must already hold the
        // text wrapped at step 0.
        graphics.setColor(16711680);
        graphics.fillRect(0, GameConstants.rowsTop + (GameConstants.rowGap * (this.helpLastRow + 3)) + 7, Platform.getWidth(), 3);
        for (int i8 = 0; i8 < this.statLines.length; i8++) {
            BitmapFont.drawString(1, this.statLines[i8], GameConstants.labelX, GameConstants.rowsTop + (GameConstants.rowGap * (this.helpLastRow + 4 + i8)) + 5, 6);
        }
        BitmapFont.drawString(1, this.totalScore + "", GameConstants.countX, GameConstants.rowsTop + (GameConstants.rowGap * (this.statEndRow + 4)) + 5, 10);
    }

    /**
     * Draws the shared background image in each bottom corner whose soft key is not -1, with a
     * label image centred over it. The label depends on the state and the side, not on the stored
     * string id: state 4 shows the change label on the left, every other state the OK label, and
     * the right side always shows the exit label.
     */
    public final void drawSoftKeyIcons(Graphics2 graphics) {
        Bitmap image = ImageCache.get(GameConstants.selectGround);
        if (leftSoftKey != -1) {
            if (spacing == 4) {
                Bitmap label = ImageCache.get(GameConstants.selectChange);
                if (image != null) {
                    graphics.drawImage(image, 0, 0, image.getWidth(), image.getHeight(), 2, GameConstants.iconPadX, Platform.getHeight(), 36);
                }
                if (label != null) {
                    // The label's centre is iconPadX plus half the background width. For example,
                    // pad 4, a background 40 wide and a label 20 wide give centre 24 and label x
                    // 14. Without the background, only the pad is used.
                    int xc = 0 + GameConstants.iconPadX;
                    if (image != null) {
                        xc += image.getWidth() / 2;
                    }
                    graphics.drawImage(label, xc - (label.getWidth() / 2), Platform.getHeight() - GameConstants.iconPadY, 36);
                }
            } else {
                Bitmap label2 = ImageCache.get(GameConstants.selectOk);
                if (image != null) {
                    graphics.drawImage(image, 0, 0, image.getWidth(), image.getHeight(), 2, 0, Platform.getHeight(), 36);
                }
                if (label2 != null) {
                    int xc2 = 0 + GameConstants.iconPadX;
                    if (image != null) {
                        xc2 += image.getWidth() / 2;
                    }
                    graphics.drawImage(label2, xc2 - (label2.getWidth() / 2), Platform.getHeight() - GameConstants.iconPadY, 36);
                }
            }
        }
        if (rightSoftKey != -1) {
            Bitmap label3 = ImageCache.get(GameConstants.selectExit);
            if (image != null) {
                graphics.drawImage(image, Platform.getWidth(), Platform.getHeight(), 40);
            }
            if (label3 != null) {
                // Mirrors the left case, measured from the right edge. With width 240 and the same
                // sizes this gives 240 - 4 - 20 = 216, and the label is drawn at 216 + 10 = 226.
                int width2 = Platform.getWidth() - GameConstants.iconPadX;
                if (image != null) {
                    width2 -= image.getWidth() / 2;
                }
                graphics.drawImage(label3, width2 + (label3.getWidth() / 2), Platform.getHeight() - GameConstants.iconPadY, 40);
            }
        }
    }

    /**
     * Stores string indices that drawSoftKeyLabels reads and that drawSoftKeyIcons tests for -1.
     * For example, setSoftKeys(1, 2) labels the keys with strings[1] and strings[2].
     */
    public static final void setSoftKeys(int left, int right) {
        leftSoftKey = left;
        rightSoftKey = right;
    }

    /**
     * Text version of the soft keys, drawn by states 21, 34 and 886, with each string 3 pixels in
     * from its edge on the bottom line.
     */
    public static final void drawSoftKeyLabels() {
        if (leftSoftKey != -1) {
            BitmapFont.drawString(1, GameMidlet.strings[leftSoftKey], 3, Platform.getHeight(), 36);
        }
        if (rightSoftKey != -1) {
            BitmapFont.drawString(1, GameMidlet.strings[rightSoftKey], Platform.getWidth() - 3, Platform.getHeight(), 40);
        }
    }

    /**
     * Paints the state 7 level chooser. It draws a header with the 1-based level number, a strip
     * of level cards that slides to keep the selected card on screen, bobbing side arrows, a frame
     * around the selected card, the level's counts and score, and a ticker with the level
     * description. Slot s on the strip starts at iconX + s * (cardWidth + iconX).
     */
    public final void drawGame(Graphics2 graphics) {
        graphics.setColor(GameConstants.highlightColor);
        graphics.fillRect(0, 0, Platform.getWidth(), GameConstants.rowHeight);
        BitmapFont.drawString(0, GameMidlet.strings[44] + " " + (GameConstants.currentLevel + 1), Platform.getWidth() >> 1, ((1 * Platform.getHeight()) / 32) + this.textOffset, 3);
        if (ImageCache.get(GameConstants.menuSelect) != null) {
            // The tile count is the width over the image width plus 2, so the strip always runs
            // past the right edge.
            int width2 = (Platform.getWidth() / ImageCache.get(GameConstants.menuSelect).getWidth()) + 2;
            for (int i = 0; i < width2; i++) {
                graphics.drawImage(ImageCache.get(GameConstants.menuSelect), 0 + (ImageCache.get(GameConstants.menuSelect).getWidth() * i), GameConstants.stripeY, 17);
            }
        }
        if (GameConstants.levelCards[0] != null) {
            // Four cards and five gaps fill the width. For example, width 240 and cards 40 wide
            // give iconX (240 - 160) / 5 = 16, so the slots start at 16, 72, 128 and 184.
            this.iconX = (Platform.getWidth() - (GameConstants.levelCards[0].getWidth() << 2)) / 5;
        }
        // With newGame set, only the first card is drawn and the arrows are skipped. The frame
        // below still surrounds slot 0, because enterState set currentLevel to 0.
        if (GameConstants.newGame) {
            if (GameConstants.levelCards[0] != null) {
                graphics.drawImage(GameConstants.levelCards[0], this.iconX, GameConstants.cardY, 0);
            }
        } else {
            for (int i2 = 0; i2 < GameData.levelCount; i2++) {
                if (GameConstants.levelCards[i2] != null) {
                    // The first two levels and the last one use the edge rules. Middle levels
                    // shift according to the direction of the last move, which onKey stores in
                    // reverse.
                    if (GameConstants.currentLevel <= 1 || GameConstants.currentLevel >= GameData.levelCount - 1) {
                        if (GameConstants.currentLevel == GameData.levelCount - 1) {
                            if (GameData.levelCount >= 4) {
                                // On the last of four or more levels, the strip shifts by
                                // currentLevel - 3 slots so the selected card lands in slot 3. For
                                // example, with 6 levels and current 5 the shift is 2, and card 5
                                // starts at 16 + 56*3 = 184.
                                graphics.drawImage(GameConstants.levelCards[i2], this.iconX + (GameConstants.levelCards[i2].getWidth() * i2) + (this.iconX * i2) - ((GameConstants.currentLevel - 3) * (GameConstants.levelCards[i2].getWidth() + this.iconX)), GameConstants.cardY, 0);
                            } else {
                                graphics.drawImage(GameConstants.levelCards[i2], this.iconX + (GameConstants.levelCards[i2].getWidth() * i2) + (this.iconX * i2), GameConstants.cardY, 0);
                            }
                        } else {
                            graphics.drawImage(GameConstants.levelCards[i2], this.iconX + (GameConstants.levelCards[i2].getWidth() * i2) + (this.iconX * i2), GameConstants.cardY, 0);
                        }
                    } else if (GameConstants.reverse) {
                        if (GameConstants.currentLevel == GameData.levelCount - 2) {
                            graphics.drawImage(GameConstants.levelCards[i2], this.iconX + (GameConstants.levelCards[i2].getWidth() * i2) + (this.iconX * i2) - ((GameConstants.currentLevel - 2) * (GameConstants.levelCards[i2].getWidth() + this.iconX)), GameConstants.cardY, 0);
                        } else {
                            graphics.drawImage(GameConstants.levelCards[i2], this.iconX + (GameConstants.levelCards[i2].getWidth() * i2) + (this.iconX * i2) - ((GameConstants.currentLevel - 1) * (GameConstants.levelCards[i2].getWidth() + this.iconX)), GameConstants.cardY, 0);
                        }
                    } else {
                        // Moving right onto a middle level shifts the strip by currentLevel - 2,
                        // keeping the selected card in slot 2.
                        graphics.drawImage(GameConstants.levelCards[i2], this.iconX + (GameConstants.levelCards[i2].getWidth() * i2) + (this.iconX * i2) - ((GameConstants.currentLevel - 2) * (GameConstants.levelCards[i2].getWidth() + this.iconX)), GameConstants.cardY, 0);
                    }
                }
            }
            if (this.animTick < 10000) {
                this.animTick++;
            } else {
                this.animTick = 0;
            }
            if (ImageCache.get(GameConstants.menuSelect) != null && ImageCache.get(GameConstants.helpArrow) != null) {
                int width3 = ImageCache.get(GameConstants.helpArrow).getWidth();
                int height2 = ImageCache.get(GameConstants.helpArrow).getHeight();
                // The left arrow shows only when there is a level to the left, and the right arrow
                // only when one remains to the right.
                if (GameConstants.currentLevel >= 1) {
                    if (this.animTick % 10 == 1) {
                        graphics.drawImage(ImageCache.get(GameConstants.helpArrow), 0, 0, width3, height2, 2, GameConstants.arrowInset - 5, GameConstants.stripeY + ImageCache.get(GameConstants.menuSelect).getHeight(), 0);
                    } else {
                        graphics.drawImage(ImageCache.get(GameConstants.helpArrow), 0, 0, width3, height2, 2, GameConstants.arrowInset, GameConstants.stripeY + ImageCache.get(GameConstants.menuSelect).getHeight(), 0);
                    }
                }
                if (GameConstants.currentLevel < GameData.levelCount - 1) {
                    if (this.animTick % 10 == 1) {
                        graphics.drawImage(ImageCache.get(GameConstants.helpArrow), Platform.getWidth() - GameConstants.arrowInset + 5, GameConstants.stripeY + ImageCache.get(GameConstants.menuSelect).getHeight(), 24);
                    } else {
                        graphics.drawImage(ImageCache.get(GameConstants.helpArrow), Platform.getWidth() - GameConstants.arrowInset, GameConstants.stripeY + ImageCache.get(GameConstants.menuSelect).getHeight(), 24);
                    }
                }
            }
        }
        // frame around the selected level card
        if (GameConstants.currentLevel <= 1 || GameConstants.currentLevel >= GameData.levelCount - 1) {
            // Frame slot must match the card shift above; this code reads levelCards[0] without a
            // null check.
            if (GameConstants.currentLevel == 1) {
                // Level 1 sits in slot 1. The frame starts highlightInset to the left of the slot
                // and spans the card size plus twice the inset, so it overlaps the card by the
                // inset on every side.
                drawHighlight(graphics, this.iconX - GameConstants.highlightInset + this.iconX + GameConstants.levelCards[0].getWidth(), GameConstants.highlightY, GameConstants.levelCards[0].getWidth() + (GameConstants.highlightInset << 1), GameConstants.levelCards[0].getHeight() + (GameConstants.highlightInset << 1));
            } else if (GameConstants.currentLevel == GameData.levelCount - 1) {
                // On the last level the frame goes in slot 3 with four or more levels, in slot 0
                // with only one level, and otherwise in slot 2 (three levels, since two levels
                // with current 1 were handled above).
                if (GameData.levelCount >= 4) {
                    drawHighlight(graphics, this.iconX - GameConstants.highlightInset + (this.iconX * 3) + (GameConstants.levelCards[0].getWidth() * 3), GameConstants.highlightY, GameConstants.levelCards[0].getWidth() + (GameConstants.highlightInset << 1), GameConstants.levelCards[0].getHeight() + (GameConstants.highlightInset << 1));
                } else if (GameData.levelCount == 1) {
                    drawHighlight(graphics, this.iconX - GameConstants.highlightInset, GameConstants.highlightY, GameConstants.levelCards[0].getWidth() + (GameConstants.highlightInset << 1), GameConstants.levelCards[0].getHeight() + (GameConstants.highlightInset << 1));
                } else {
                    drawHighlight(graphics, this.iconX - GameConstants.highlightInset + (this.iconX * 2) + (GameConstants.levelCards[0].getWidth() * 2), GameConstants.highlightY, GameConstants.levelCards[0].getWidth() + (GameConstants.highlightInset << 1), GameConstants.levelCards[0].getHeight() + (GameConstants.highlightInset << 1));
                }
            } else {
                drawHighlight(graphics, this.iconX - GameConstants.highlightInset, GameConstants.highlightY, GameConstants.levelCards[0].getWidth() + (GameConstants.highlightInset << 1), GameConstants.levelCards[0].getHeight() + (GameConstants.highlightInset << 1));
            }
        } else if (GameConstants.reverse) {
            // In this branch currentLevel is at least 2, so the test picks slot 2 only for the
            // second-to-last level, matching the card shift.
            if (GameConstants.currentLevel < 2 || GameConstants.currentLevel >= GameData.levelCount - 2) {
                drawHighlight(graphics, this.iconX - GameConstants.highlightInset + (this.iconX * 2) + (GameConstants.levelCards[0].getWidth() * 2), GameConstants.highlightY, GameConstants.levelCards[0].getWidth() + (GameConstants.highlightInset << 1), GameConstants.levelCards[0].getHeight() + (GameConstants.highlightInset << 1));
            } else {
                drawHighlight(graphics, this.iconX - GameConstants.highlightInset + (this.iconX * 1) + (GameConstants.levelCards[0].getWidth() * 1), GameConstants.highlightY, GameConstants.levelCards[0].getWidth() + (GameConstants.highlightInset << 1), GameConstants.levelCards[0].getHeight() + (GameConstants.highlightInset << 1));
            }
        } else {
            drawHighlight(graphics, this.iconX - GameConstants.highlightInset + (this.iconX * 2) + (GameConstants.levelCards[0].getWidth() * 2), GameConstants.highlightY, GameConstants.levelCards[0].getWidth() + (GameConstants.highlightInset << 1), GameConstants.levelCards[0].getHeight() + (GameConstants.highlightInset << 1));
        }

        graphics.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
        if (ImageCache.get(GameConstants.levelGround) != null) {
            graphics.drawImage(ImageCache.get(GameConstants.levelGround), -30, GameConstants.panelX, 0);
        }
        if (ImageCache.get(GameConstants.stars) != null) {
            graphics.drawImage(ImageCache.get(GameConstants.stars), 0, GameConstants.panelY, 0);
        }
        // The counts and totals arrays are indexed by currentLevel, so both need at least
        // levelCount entries.
        BitmapFont.drawString(1, GameData.counts[GameConstants.currentLevel] + "/" + GameData.totals[GameConstants.currentLevel], GameConstants.levelTextX, GameConstants.levelTextY, 0);
        if (ImageCache.get(GameConstants.levelGround) != null) {
            graphics.drawImage(ImageCache.get(GameConstants.levelGround), GameConstants.bonusX, GameConstants.bonusY, 0);
        }
        BitmapFont.drawString(1, GameMidlet.strings[53] + " : " + GameData.formatValue(GameData.values[GameConstants.currentLevel]), 0, GameConstants.bonusY + 4, 0);
        // Levels with index 3 and 6 use the second icon; all others use the first.
        if (GameConstants.currentLevel == 3 || GameConstants.currentLevel == 6) {
            if (GameConstants.levelIcons[1] != null) {
                graphics.drawImage(GameConstants.levelIcons[1], GameConstants.levelIconX, GameConstants.levelIconY, 6);
            }
        } else if (GameConstants.levelIcons[0] != null) {
            graphics.drawImage(GameConstants.levelIcons[0], GameConstants.levelIconX, GameConstants.levelIconY, 6);
        }
        if (ImageCache.get(GameConstants.levelGround) != null) {
            // The bar is tiled with the ground image, trimmed to its width less 2/24 of the screen
            // width, and each tile is clipped to that width so neighbours do not overlap. An image
            // 60 wide on a 240 screen gives tile width 40 and count 7, and the loop runs i = 0 to
            // 7, so eight tiles cover 320 pixels.
            int width2 = ImageCache.get(GameConstants.levelGround).getWidth() - (2 * Platform.getWidth() / 24);
            int width3 = (Platform.getWidth() / width2) + 1;
            for (int i = 0; i <= width3; i++) {
                graphics.setClip(i * width2, GameConstants.barY, width2, ImageCache.get(GameConstants.levelGround).getHeight());
                graphics.drawImage(ImageCache.get(GameConstants.levelGround), i * width2, GameConstants.barY, 0);
            }
        }

        // level description scrolling through the bar
        String str = GameMidlet.strings[GameConstants.currentLevel + 118];
        graphics.setClip(0, GameConstants.barY, Platform.getWidth(), GameConstants.barHeight);
        int width5 = BitmapFont.stringWidth(1, str);
        // The text moves scrollStep pixels per frame from the right edge until it has left the
        // screen, then starts over. For example, with text 200 wide, width 240 and step 4, scrollX
        // runs to 111, where x = 240 - 444 = -204, past the text's width; then it resets to 0.
        if (this.scrollX <= (width5 + Platform.getWidth()) / this.scrollStep) {
            this.scrollX++;
        } else {
            this.scrollX = 0;
        }
        BitmapFont.drawString(1, str, Platform.getWidth() - (this.scrollStep * this.scrollX), GameConstants.scrollY, 0);

        graphics.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
    }

    /**
     * Paints the state 1 title backdrop. It draws a fill, a tiled ground strip along the bottom
     * with a second layer above it, decorative images, the logo, and bobbing arrows above and
     * below the button rows. The arrow positions come from arrowTopY and arrowBottomY, so
     * enterState must already have run for state 1.
     */
    public final void drawTitle(Graphics2 graphics) {
        graphics.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
        graphics.setColor(9824510);
        graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
        if (ImageCache.get(GameConstants.title1) != null) {
            if (ImageCache.get(GameConstants.title2) != null) {
                graphics.drawImage(ImageCache.get(GameConstants.title2), 0, (Platform.getHeight() - ImageCache.get(GameConstants.title1).getHeight()) - ImageCache.get(GameConstants.title2).getHeight(), 0);
            }
            // title1 is tiled width / imageWidth + 2 times, so the last tile reaches past the
            // right edge. title2 is drawn just above this strip, and only when title1 exists,
            // because its y uses title1's height.
            for (int i = 0; i < (Platform.getWidth() / ImageCache.get(GameConstants.title1).getWidth()) + 2; i++) {
                graphics.drawImage(ImageCache.get(GameConstants.title1), ImageCache.get(GameConstants.title1).getWidth() * i, Platform.getHeight() - ImageCache.get(GameConstants.title1).getHeight(), 0);
            }
        }
        if (ImageCache.get(GameConstants.title3) != null) {
            graphics.drawImage(ImageCache.get(GameConstants.title3), ImageCache.get(GameConstants.title3).getWidth() >> 1, (Platform.getHeight() - ImageCache.get(GameConstants.title3).getHeight()) - ((5 * Platform.getHeight()) / 32), 17);
        }
        if (ImageCache.get(GameConstants.title6) != null) {
            // GameConstants.offsetX and offsetY nudge this image from its computed spot near the
            // bottom right.
            graphics.drawImage(ImageCache.get(GameConstants.title6), (Platform.getWidth() - (ImageCache.get(GameConstants.title6).getWidth() >> 1)) + GameConstants.offsetX, ((Platform.getHeight() - ImageCache.get(GameConstants.title6).getHeight()) - ((1 * Platform.getHeight()) / 32)) + GameConstants.offsetY, 17);
        }
        if (ImageCache.get(GameConstants.title5) != null) {
            graphics.drawImage(ImageCache.get(GameConstants.title5), 0, Platform.getHeight() - ImageCache.get(GameConstants.title5).getHeight(), 0);
            int width2 = ImageCache.get(GameConstants.title5).getWidth();
            int height2 = ImageCache.get(GameConstants.title5).getHeight();
            // The same image is drawn a second time, flush with the right edge, through the region
            // overload.
            graphics.drawImage(ImageCache.get(GameConstants.title5), 0, 0, width2, height2, 2, Platform.getWidth() - width2, Platform.getHeight() - height2, 0);
        }
        if (ImageCache.get(GameConstants.splash3) != null) {
            graphics.drawImage(ImageCache.get(GameConstants.splash3), Platform.getWidth() >> 1, ((1 * Platform.getHeight()) / 32) + GameConstants.logoOffsetY, 17);
        }
        // animTick advances once per title frame; on one frame in ten, the arrows move 5 pixels
        // away from the buttons.
        if (this.animTick < 10000) {
            this.animTick++;
        } else {
            this.animTick = 0;
        }
        // arrows above and below the menu, bouncing every tenth frame
        if (ImageCache.get(GameConstants.arrowUp) != null) {
            int width3 = ImageCache.get(GameConstants.arrowUp).getWidth();
            int height3 = ImageCache.get(GameConstants.arrowUp).getHeight();
            if (this.animTick % 10 == 1) {
                graphics.drawImage(ImageCache.get(GameConstants.arrowUp), Platform.getWidth() >> 1, this.arrowTopY - 5, 33);
            } else {
                graphics.drawImage(ImageCache.get(GameConstants.arrowUp), Platform.getWidth() >> 1, this.arrowTopY, 33);
            }
            if (this.animTick % 10 == 1) {
                // The down arrow is the up-arrow image drawn through the region overload with a
                // different transform value. Returning here only skips the draw at the normal
                // position.
                graphics.drawImage(ImageCache.get(GameConstants.arrowUp), 0, 0, width3, height3, 1, Platform.getWidth() >> 1, this.arrowBottomY + 5, 17);
                return;
            }
            graphics.drawImage(ImageCache.get(GameConstants.arrowUp), 0, 0, width3, height3, 1, Platform.getWidth() >> 1, this.arrowBottomY, 17);
        }
    }

    /**
     * Fills the whole screen with the menu backdrop colour and resets the clip to the full screen.
     */
    public final void drawBackground(Graphics2 graphics) {
        graphics.setColor(364242);
        graphics.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
        graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
    }

    /**
     * Fills a full-width band h pixels high starting at yc. States 2 and 3 use it for the list
     * area that their clip later matches.
     */
    public final void drawSeparator(Graphics2 graphics, int yc, int h) {
        graphics.setColor(74578);
        graphics.fillRect(0, yc, Platform.getWidth(), h);
    }

    /**
     * Draws one frame image at each corner of the box x, y, w, h, using the region overload with
     * different transform values for three of the corners. The bottom copies are raised by
     * cornerSize, and nothing is drawn when the image is missing.
     */
    public final void drawHighlight(Graphics2 graphics, int x, int y, int w, int h) {
        if (ImageCache.get(GameConstants.levelFrame) != null) {
            graphics.drawImage(ImageCache.get(GameConstants.levelFrame), x + 1, y, 0);
            graphics.drawImage(ImageCache.get(GameConstants.levelFrame), 0, 0, ImageCache.get(GameConstants.levelFrame).getWidth(), ImageCache.get(GameConstants.levelFrame).getHeight(), 2, ((x + w) - 1), y, 24);
            graphics.drawImage(ImageCache.get(GameConstants.levelFrame), 0, 0, ImageCache.get(GameConstants.levelFrame).getWidth(), ImageCache.get(GameConstants.levelFrame).getHeight(), 1, x + 1, (y + h) - GameConstants.cornerSize, 36);
            graphics.drawImage(ImageCache.get(GameConstants.levelFrame), 0, 0, ImageCache.get(GameConstants.levelFrame).getWidth(), ImageCache.get(GameConstants.levelFrame).getHeight(), 3, ((x + w) - 1), (y + h) - GameConstants.cornerSize, 40);
        }
    }

    /**
     * Paints in four passes, each a switch on spacing. First comes a per-state background and
     * header, then an overlay for the splash, loading and message states, then the child widgets
     * with only selectedItem drawn as selected, and last the soft-key icons for states that use
     * them. States 2 and 3 clip the children to the list band, and state 2 stops before the
     * children until update sets introDone.
     */
    public final void draw(Graphics2 graphics) {
        graphics.setColor(16777215);
        graphics.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
        graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
        switch (spacing) {
            case 1:
                drawTitle(graphics);
                break;
            case 2:
            case 3:
                drawBackground(graphics);
                drawSeparator(graphics, GameConstants.fillY, GameConstants.fillHeight);
                switch (spacing) {
                    case 2:
                    case 3:
                        graphics.setColor(GameConstants.highlightColor);
                        graphics.fillRect(0, 0, Platform.getWidth(), GameConstants.rowHeight);
                        break;
                    default:
                        break;
                }
                graphics.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
                if (spacing == 2) {
                    BitmapFont.drawString(0, GameMidlet.strings[36], Platform.getWidth() >> 1, ((1 * Platform.getHeight()) / 32) + this.textOffset, 3);
                }
                if (spacing == 3) {
                    BitmapFont.drawString(0, GameMidlet.strings[38], Platform.getWidth() >> 1, ((1 * Platform.getHeight()) / 32) + this.textOffset, 3);
                }
                drawSoftKeyIcons(graphics);
                break;
            case 4:
                drawBackground(graphics);
                graphics.setColor(GameConstants.highlightColor);
                graphics.fillRect(0, 0, Platform.getWidth(), GameConstants.rowHeight);
                BitmapFont.drawString(0, GameMidlet.strings[32], Platform.getWidth() >> 1, ((1 * Platform.getHeight()) / 32) + this.textOffset, 3);
                graphics.setColor(GameConstants.highlightColor);
                // The option row band starts 2/32 of the height above mid-height and is about half
                // the screen wide.
                graphics.fillRect(0, (Platform.getHeight() >> 1) - ((2 * Platform.getHeight()) / 32), (Platform.getWidth() >> 1) - ((1 * Platform.getWidth()) / 24), GameConstants.rowHeight + ((1 * Platform.getHeight()) / 32));
                BitmapFont.drawString(0, GameMidlet.strings[33], (1 * Platform.getHeight()) / 32, Platform.getHeight() >> 1, 6);
                // soundOption 0 shows the on icon and 1 the off icon; both are drawn at helpX,
                // helpY.
                switch (soundOption) {
                    case 0:
                        if (ImageCache.get(GameConstants.soundOnIcon) != null) {
                            graphics.drawImage(ImageCache.get(GameConstants.soundOnIcon), GameConstants.helpX, GameConstants.helpY, 6);
                        }
                        break;
                    case 1:
                        if (ImageCache.get(GameConstants.soundOffIcon) != null) {
                            graphics.drawImage(ImageCache.get(GameConstants.soundOffIcon), GameConstants.helpX, GameConstants.helpY, 6);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 5:
            case 16:
                drawBackground(graphics);
                break;
            case 6:
                drawBackground(graphics);
                graphics.setColor(GameConstants.highlightColor);
                graphics.fillRect(0, 0, Platform.getWidth(), GameConstants.rowHeight);
                BitmapFont.drawString(0, GameMidlet.strings[138], Platform.getWidth() >> 1, (1 * Platform.getHeight()) / 32, 3);
                // State 6 has the same bobbing arrows as drawTitle, at the positions computed in
                // enterState's case 6.
                if (this.animTick < 10000) {
                    this.animTick++;
                } else {
                    this.animTick = 0;
                }
                if (ImageCache.get(GameConstants.arrowUp) != null) {
                    int width2 = ImageCache.get(GameConstants.arrowUp).getWidth();
                    int height2 = ImageCache.get(GameConstants.arrowUp).getHeight();
                    if (this.animTick % 10 == 1) {
                        graphics.drawImage(ImageCache.get(GameConstants.arrowUp), Platform.getWidth() >> 1, this.arrowTopY - 5, 33);
                    } else {
                        graphics.drawImage(ImageCache.get(GameConstants.arrowUp), Platform.getWidth() >> 1, this.arrowTopY, 33);
                    }
                    if (this.animTick % 10 == 1) {
                        graphics.drawImage(ImageCache.get(GameConstants.arrowUp), 0, 0, width2, height2, 1, Platform.getWidth() >> 1, this.arrowBottomY + 5, 17);
                        break;
                    }
                    graphics.drawImage(ImageCache.get(GameConstants.arrowUp), 0, 0, width2, height2, 1, Platform.getWidth() >> 1, this.arrowBottomY, 17);
                }
                break;
            case 7:
                drawBackground(graphics);
                drawGame(graphics);
                break;
            case 14:
                drawBackground(graphics);
                graphics.setColor(GameConstants.highlightColor);
                graphics.fillRect(0, 0, Platform.getWidth(), GameConstants.rowHeight);
                break;
            case 38:
                graphics.setColor(0);
                graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
                graphics.setColor(16777215);
                BitmapFont.drawString(1, GameMidlet.strings[137], Platform.getWidth() >> 1, Platform.getHeight() >> 1, 3);
                break;
            default:
                drawBackground(graphics);
                break;
        }
        switch (spacing) {
            case 20: {
                graphics.setColor(0);
                graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
                // The language picker shows the image for langIndex, with the top half of
                // dialogArrow above the centre and the bottom half below it. onKey's up and down
                // codes cycle langIndex, and dialogArrow is used without a null check.
                graphics.drawImage(GameConstants.languageImages[GameMidlet.langIndex], Platform.getWidth() >> 1, Platform.getHeight() >> 1, 3);
                drawSoftKeyIcons(graphics);
                graphics.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
                Bitmap image = ImageCache.get(GameConstants.dialogArrow);
                graphics.drawImage(image, 0, 0, image.getWidth(), image.getHeight() >> 1, 0, Platform.getWidth() >> 1, (Platform.getHeight() >> 1) - 10, 33);
                graphics.drawImage(image, 0, image.getHeight() >> 1, image.getWidth(), image.getHeight() >> 1, 0, Platform.getWidth() >> 1, (Platform.getHeight() >> 1) + 10, 17);
                break;
            }
            case 21:
                graphics.setColor(0);
                graphics.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
                graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
                BitmapFont.drawString(1, GameMidlet.strings[0], Platform.getWidth() / 2, Platform.getHeight() / 2, 3);
                drawSoftKeyLabels();
                break;
            case 22:
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
                // helpFrame, set by update, chooses the first splash for the first 19 updates and
                // the second for the next 20.
                switch (this.helpFrame) {
                    case 0:
                        graphics.drawImage(ImageCache.get(GameConstants.splash1), Platform.getWidth() / 2, Platform.getHeight() / 2, 3);
                        break;
                    case 1:
                        graphics.drawImage(ImageCache.get(GameConstants.splash2), Platform.getWidth() / 2, Platform.getHeight() / 2, 3);
                        break;
                    default:
                        break;
                }
                break;
            case 32:
                graphics.setColor(0);
                graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
                graphics.setColor(16777215);
                BitmapFont.drawString(1, GameMidlet.strings[137], Platform.getWidth() / 2, Platform.getHeight() / 2, 3);
                break;
            case 34:
                graphics.setColor(0);
                graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
                // Lines are 15 pixels apart and centred as a block; with 4 labels, the first sits
                // 30 pixels above mid-height.
                for (int i2 = 0; i2 < GameConstants.labels.length; i2++) {
                    BitmapFont.drawString(1, GameConstants.labels[i2], Platform.getWidth() / 2, (Platform.getHeight() / 2) - ((15 * GameConstants.labels.length) / 2) + (15 * i2), 3);
                }
                drawSoftKeyLabels();
                break;
            case 36:
                graphics.setColor(0);
                graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
                BitmapFont.drawString(1, GameMidlet.strings[137], Platform.getWidth() / 2, Platform.getHeight() / 2, 3);
                break;
            case 37:
                graphics.setColor(0);
                graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
                // Before confirmation this shows logo art. Once loading is done it adds a blinking
                // prompt (strings[4]) that is hidden on one frame in ten; while loading,
                // strings[137] is shown instead.
                if (!confirmed) {
                    if (ImageCache.get(GameConstants.logo0) != null) {
                        for (int i3 = 0; i3 < (Platform.getWidth() / ImageCache.get(GameConstants.logo0).getWidth()) + 2; i3++) {
                            graphics.drawImage(ImageCache.get(GameConstants.logo0), ImageCache.get(GameConstants.logo0).getWidth() * i3, Platform.getHeight() / 2, 3);
                        }
                    }
                    if (ImageCache.get(GameConstants.logo1) != null) {
                        if (Platform.getHeight() > ImageCache.get(GameConstants.logo1).getHeight()) {
                            graphics.drawImage(ImageCache.get(GameConstants.logo1), Platform.getWidth() >> 1, Platform.getHeight(), 33);
                        } else {
                            graphics.drawImage(ImageCache.get(GameConstants.logo1), Platform.getWidth() >> 1, 0, 17);
                        }
                    }
                    if (ImageCache.get(GameConstants.splash3) != null) {
                        graphics.drawImage(ImageCache.get(GameConstants.splash3), Platform.getWidth() - 3, Platform.getHeight() - ((2 * Platform.getHeight()) / 32), 40);
                    }
                    if (GameConstants.loadingDone) {
                        if (this.warningTick < 10000) {
                            this.warningTick++;
                        } else {
                            this.warningTick = 0;
                        }
                        if (this.warningTick % 10 != 1) {
                            BitmapFont.drawString(1, GameMidlet.strings[4], Platform.getWidth() / 2, Platform.getHeight() - 10, 3);
                        }
                        break;
                    }
                    graphics.setColor(16777215);
                    BitmapFont.drawString(1, GameMidlet.strings[137], Platform.getWidth() / 2, Platform.getHeight() - 10, 3);
                    break;
                }
                // After confirmation only strings[137] is drawn, and only once loading is done.
                if (GameConstants.loadingDone) {
                    graphics.setColor(16777215);
                    BitmapFont.drawString(1, GameMidlet.strings[137], Platform.getWidth() / 2, Platform.getHeight() / 2, 3);
                }
                break;
            case 886:
                graphics.setColor(0);
                graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
                for (int i5 = 0; i5 < GameConstants.hints.length; i5++) {
                    BitmapFont.drawString(1, GameConstants.hints[i5], Platform.getWidth() / 2, (Platform.getHeight() / 2) - ((15 * GameConstants.hints.length) / 2) + (15 * i5), 3);
                }
                drawSoftKeyLabels();
                break;
            case 999:
                graphics.setColor(0);
                graphics.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
                break;
            default:
                break;
        }
        // In debug mode, every screen except the language picker is marked with strings[131] in
        // the top right.
        if (GameConstants.debugMode && spacing != 20) {
            graphics.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
            BitmapFont.drawString(1, GameMidlet.strings[131], Platform.getWidth(), 0, 24);
        }
        if (super.children != null) {
            switch (spacing) {
                case 2:
                case 3:
                    graphics.setClip(0, GameConstants.fillY, Platform.getWidth(), GameConstants.fillHeight);
                    // Until introDone is set, state 2 shows strings[137] and returns before
                    // painting the children or the soft keys.
                    if (!introDone && spacing == 2) {
                        BitmapFont.drawString(1, GameMidlet.strings[137], Platform.getWidth() / 2, Platform.getHeight() / 2, 3);
                        return;
                    }
                    break;
                case 14:
                    graphics.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
                    break;
                default:
                    break;
            }
            for (int i6 = 0; i6 < super.children.size(); i6++) {
                Widget widget;
                // The shared selection is set for each child just before it paints, so only the
                // selected one looks focused.
                if ((widget = (Widget) super.children.elementAt(i6)) == selectedItem) {
                    MenuButton.selection = 0;
                } else {
                    MenuButton.selection = 1;
                }
                widget.paint(graphics, widget.extra);
            }
        }
        // States 21 and 34 drew text labels earlier and get no icons, while 22, 37 and 38 get
        // neither. State 886 has its labels and, through default, the icons too. State 14 draws
        // the stats over its children before its icons.
        switch (spacing) {
            case 2:
                drawSoftKeyIcons(graphics);
                return;
            case 14:
                drawStats(graphics);
                drawSoftKeyIcons(graphics);
                return;
            case 21:
            case 22:
            case 34:
            case 37:
            case 38:
                return;
            default:
                drawSoftKeyIcons(graphics);
                return;
        }
    }

    // Moves the selection, paging through the items three at a time
    public final void scrollList(boolean scrollUp) {
        // Without children there is nothing to select, so the selection fields stay unchanged.
        if (super.children.isEmpty()) {
            return;
        }
        if (scrollUp) {
            // Moving up inside the window only shifts scrollCounter; leaving the top of the window
            // rebuilds it starting at the new index. For example, with five items and the window
            // on 2 to 4 with index 2 at row 0, up gives index 1, the window becomes 1 to 3, and
            // row 0 is selected.
            if (this.selectedIndex > 0) {
                this.selectedIndex--;
                this.scrollCounter--;
                if (this.scrollCounter < 0) {
                    if (this.itemCount > 3) {
                        this.scrollBase--;
                    }
                    this.scrollCounter = 0;
                    super.children.removeAllElements();
                    for (int i = this.selectedIndex; i < this.selectedIndex + 3; i++) {
                        add(this.allItems[i]);
                        this.allItems[i].extra = this.allItems[i].anchor;
                        this.allItems[i].layout(this.itemX, ((height - ((this.allItems[i].getTotalSize() * 3) + 16)) >> 1) + ((this.allItems[i].getTotalSize() + 8) * (i - this.selectedIndex)) + this.itemY, this.allItems[i].getMaxWidth(), this.allItems[i].getTotalSize());
                    }
                }
            } else {
                // Up from the first item wraps to the last. With fewer than three items all are
                // already shown, so only the row changes; otherwise the window becomes the last
                // three items.
                this.selectedIndex = this.itemCount - 1;
                if (this.itemCount > 3) {
                    this.scrollBase = this.itemCount - 3;
                }
                if (this.allItems.length < 3) {
                    this.scrollCounter = this.itemCount - 1;
                } else {
                    this.scrollCounter = 2;
                    super.children.removeAllElements();
                    // Rows use the fixed three-row block (3 * size + 16), which equals
                    // layoutItems' formula when three rows are visible.
                    for (int i2 = (this.selectedIndex + 1) - 3; i2 < this.itemCount; i2++) {
                        add(this.allItems[i2]);
                        this.allItems[i2].extra = this.allItems[i2].anchor;
                        this.allItems[i2].layout(this.itemX, ((height - ((this.allItems[i2].getTotalSize() * 3) + 16)) >> 1) + ((this.allItems[i2].getTotalSize() + 8) * (i2 - ((this.selectedIndex + 1) - 3))) + this.itemY, this.allItems[i2].getMaxWidth(), this.allItems[i2].getTotalSize());
                    }
                }
            }
        } else if (this.selectedIndex < this.itemCount - 1) {
            this.selectedIndex++;
            this.scrollCounter++;
            // Stepping past row 2 slides the window down by one. For example, with five items and
            // index 2 at row 2, down gives index 3, scrollBase 1, and the window 1 to 3 with row 2
            // selected.
            if (this.scrollCounter == 3) {
                if (this.itemCount > 3) {
                    this.scrollBase++;
                }
                this.scrollCounter = 2;
                super.children.removeAllElements();
                for (int i3 = this.selectedIndex - this.scrollCounter; i3 <= this.selectedIndex; i3++) {
                    add(this.allItems[i3]);
                    this.allItems[i3].extra = this.allItems[i3].anchor;
                    this.allItems[i3].layout(this.itemX, ((height - ((this.allItems[i3].getTotalSize() * 3) + 16)) >> 1) + ((this.allItems[i3].getTotalSize() + 8) * (i3 - ((this.selectedIndex + 1) - 3))) + this.itemY, this.allItems[i3].getMaxWidth(), this.allItems[i3].getTotalSize());
                }
            }
        } else {
            // Down from the last item wraps to the first. layoutItems re-adds the first three
            // items only when there are more than three; otherwise the children already match.
            this.selectedIndex = 0;
            if (this.itemCount > 3) {
                this.scrollBase = 0;
            }
            this.scrollCounter = 0;
            if (this.allItems.length > 3) {
                super.children.removeAllElements();
                layoutItems(this.allItems);
            }
        }
        // selectedItem is the child at the current row, so scrollCounter must stay within the
        // range of the children.
        this.selectedItem = (Widget) super.children.elementAt(this.scrollCounter);
    }

    /**
     * Maps a key code to an action for the current state. State 38 ignores all keys, and while
     * paused only the resume codes act. Otherwise the code pairs work as one key each: 3/17 scroll
     * up or pick the previous language, 5/19 pick the previous level, 7/20 the next level, and
     * 9/18 scroll down or pick the next language. 6/14/16 and 13/15 carry each state's two main
     * actions, and state 32 then posts a message after any key.
     */
    public final void onKey(int i) {
        if (spacing == 38) {
            return;
        }
        // While paused, only codes 13 and 15 resume, and music restarts only outside a level with
        // sound on; every other key is ignored.
        if (GameConstants.paused) {
            if (i == 15 || i == 13) {
                if (!GameController.showingMenu && MusicPlayer.enabled && spacing != 37) {
                    MusicPlayer.replay();
                }
                GameConstants.paused = false;
            }
            return;
        }
        switch (i) {
            case 3:
            case 17:
                switch (spacing) {
                    case 1:
                    case 6:
                        scrollList(true);
                        break;
                    case 2:
                        if (!introDone) {
                            return;
                        }
                        if (this.titleList.canScrollUp()) {
                            this.titleList.scrollOffset--;
                        }
                        break;
                    case 3:
                        if (this.creditsList.canScrollUp()) {
                            this.creditsList.scrollOffset--;
                        }
                        break;
                    case 20:
                        // The language index wraps around: below 0 it goes to langCount - 1, and
                        // above langCount - 1 it goes back to 0.
                        GameMidlet.langIndex--;
                        if (GameMidlet.langIndex < 0) {
                            GameMidlet.langIndex = GameMidlet.langCount - 1;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 5:
            case 19:
                switch (spacing) {
                    case 7:
                        // Card selection only moves when newGame is false; reverse steers the card
                        // shift in drawGame.
                        if (!GameConstants.newGame && GameConstants.currentLevel > 0) {
                            GameConstants.currentLevel--;
                            GameConstants.reverse = true;
                            this.scrollX = 0;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 6:
            case 14:
            case 16:
                switch (spacing) {
                    case 4:
                        // Toggles sound and plays a different track depending on whether the
                        // menu was opened from a level.
                        MusicPlayer.enabled = !MusicPlayer.enabled;
                        if (MusicPlayer.enabled) {
                            soundOption = 0;
                            if (GameController.showingMenu) {
                                MusicPlayer.play(1, false);
                                break;
                            }
                            MusicPlayer.play(2, true);
                            break;
                        }
                        soundOption = 1;
                        MusicPlayer.stop();
                        break;
                    case 5:
                        // With neither flag set, this ends the program, except in debug mode,
                        // where it opens state 12. Otherwise it clears needsReset and posts
                        // message 3/15.
                        if (!GameController.showingMenu && !GameController.needsReset) {
                            if (!GameConstants.debugMode) {
                                Platform.stopGame();
                                break;
                            }
                            GameController.instance.setState(GameController.instance.createState(12));
                            break;
                        }
                        if (GameController.needsReset) {
                            GameController.needsReset = false;
                        }
                        EventQueue.post(1, 0, new Message(3, 15), 0, 0, null, null, null);
                        break;
                    case 7: {
                        if (GameConstants.newGame) {
                            EventQueue.post(1, 0, new Message(3, 901), 0, 0, null, null, null);
                            break;
                        }
                        MusicPlayer.stop();
                        // The level index becomes a mode, the inverse of drawStats' mapping: 1
                        // gives 1, 2 gives 5, 3 gives 6, 4 gives 8, and any other gives 0. The
                        // message code is 901 plus the mode, so level 2 posts 906.
                        int level = GameConstants.currentLevel;
                        int mode = 0;
                        switch (level) {
                            case 1:
                                mode = 1;
                                break;
                            case 2:
                                mode = 5;
                                break;
                            case 3:
                                mode = 6;
                                break;
                            case 4:
                                mode = 8;
                                break;
                            default:
                                break;
                        }
                        EventQueue.post(1, 0, new Message(3, 901 + mode), 0, 0, null, null, null);
                        break;
                    }
                    case 10:
                    case 12:
                        // States 10 and 12 open the URL for the current language only when one
                        // exists; enterState decides separately which left soft key is shown.
                        if (GameMidlet.demoUrls[GameMidlet.langIndex] != null) {
                            Platform.platformRequest(GameMidlet.demoUrls[GameMidlet.langIndex]);
                        }
                        break;
                    case 14:
                        // The first press during the reveal jumps straight to the full table.
                        // Later presses are ignored until drawStats sets allRevealed, and at step
                        // 0 nothing happens.
                        if (this.revealStep > 0 && this.revealStep < 4) {
                            this.revealStep = 4;
                            return;
                        }
                        if (!this.allRevealed) {
                            return;
                        }
                        if (this.revealStep == 0) {
                            return;
                        }
                        // After the reveal, debug mode with a mode set goes to state 10, and mode
                        // 8 posts message 108/12 with different queue arguments. Every other mode
                        // posts 901 plus the mode.
                        if (GameConstants.debugMode && GameConfig.mode > 0) {
                            GameController.instance.setState(GameController.instance.createState(10));
                            break;
                        }
                        if (GameConfig.mode == 8) {
                            EventQueue.post(1, 1, new Message(108, 12), 0, 0, null, null, null);
                            break;
                        }
                        EventQueue.post(1, 0, new Message(3, 901 + GameConfig.mode), 0, 0, null, null, null);
                        break;
                    case 16:
                        if (GameController.showingMenu) {
                            // Posts 901 plus the previous mode value, so mode 5 posts 905; outside
                            // a level the key does nothing.
                            EventQueue.post(1, 0, new Message(3, 901 + (GameConfig.mode - 1)), 0, 0, null, null, null);
                        }
                        break;
                    case 20:
                        EventQueue.post(1, 0, new Message(3, 2), 0, 0, null, null, null);
                        break;
                    case 21:
                        // Turns music on and starts it before posting 3/1. Code 15 in the other
                        // key group posts the same message with music turned off.
                        MusicPlayer.setEnabled(true);
                        MusicPlayer.play(1, false);
                        EventQueue.post(1, 0, new Message(3, 1), 0, 0, null, null, null);
                        break;
                    case 34:
                        EventQueue.post(1, 0, new Message(3, 9), 0, 0, null, null, null);
                        setSoftKeys(1, 2);
                        break;
                    case 37:
                        // Only codes 6 and 16 count here, since 14 is excluded; before loading
                        // finishes they do nothing.
                        if (GameConstants.loadingDone && i != 14) {
                            this.confirmed = true;
                            this.warningTick = 0;
                            MusicPlayer.play(2, true);
                            EventQueue.post(1, 0, new Message(3, 7), 0, 0, null, null, null);
                        }
                        break;
                    default:
                        // Any other state hands the key to GameController.updateState.
                        GameController.instance.updateState();
                        break;
                }
                break;
            case 7:
            case 20:
                switch (spacing) {
                    case 7:
                        // Mirrors the left move, but sets reverse to false so drawGame keeps the
                        // new card in slot 2.
                        if (!GameConstants.newGame && GameConstants.currentLevel < GameData.levelCount - 1) {
                            GameConstants.currentLevel++;
                            GameConstants.reverse = false;
                            this.scrollX = 0;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 9:
            case 18:
                switch (spacing) {
                    case 1:
                    case 6:
                        scrollList(false);
                        break;
                    case 2:
                        if (!introDone) {
                            return;
                        }
                        if (this.titleList.canScrollDown()) {
                            this.titleList.scrollOffset++;
                        }
                        break;
                    case 3:
                        if (this.creditsList.canScrollDown()) {
                            this.creditsList.scrollOffset++;
                        }
                        break;
                    case 20:
                        GameMidlet.langIndex++;
                        if (GameMidlet.langIndex > GameMidlet.langCount - 1) {
                            GameMidlet.langIndex = 0;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 13:
            case 15:
                switch (spacing) {
                    case 1:
                        GameController.instance.setState(GameController.instance.createState(5));
                        break;
                    case 5:
                    case 16:
                        // Leaving the message states: from a level this goes to state 6, with a
                        // pending reset to the stats state 14, and otherwise back to state 1.
                        if (GameController.showingMenu) {
                            GameController.instance.setState(GameController.instance.createState(6));
                            break;
                        }
                        if (GameController.needsReset) {
                            GameController.instance.setState(GameController.instance.createState(14));
                            break;
                        }
                        GameController.instance.setState(GameController.instance.createState(1));
                        break;
                    case 6:
                        GameController.instance.postEvent();
                        break;
                    case 10:
                        Platform.stopGame();
                        break;
                    case 12:
                        Platform.stopGame();
                        break;
                    case 14:
                        // The first press finishes the reveal. The next press sets needsReset and
                        // opens state 5, whose text and keys then follow the reset path.
                        if (spacing == 14 && this.revealStep < 4) {
                            this.revealStep = 4;
                            return;
                        }
                        if (spacing == 14) {
                            GameController.needsReset = true;
                        }
                        GameController.instance.setState(GameController.instance.createState(5));
                        break;
                    case 20:
                    case 34:
                    case 886:
                        Platform.stopGame();
                        break;
                    case 21:
                        // Code 15 turns sound off and continues; code 13 ends the program.
                        if (i == 15) {
                            MusicPlayer.setEnabled(false);
                            EventQueue.post(0, 0, new Message(3, 1), 0, 0, null, null, null);
                            break;
                        }
                        Platform.stopGame();
                        break;
                    case 22:
                        // In states 22 and 37 only code 13 ends the program; code 15 does nothing.
                        if (i == 13) {
                            Platform.stopGame();
                        }
                        break;
                    case 37:
                        if (i == 13) {
                            Platform.stopGame();
                        }
                        break;
                    default:
                        // Any other state returns to state 6 from a level, or to state 1
                        // otherwise.
                        if (!GameController.showingMenu) {
                            GameController.instance.setState(GameController.instance.createState(1));
                            break;
                        }
                        GameController.instance.setState(GameController.instance.createState(6));
                        break;
                }
                break;
            default:
                break;
        }
        switch (spacing) {
            case 32:
                // State 32 posts 3/6 after every key that gets this far, whatever its code.
                EventQueue.post(0, 0, new Message(3, 6), 0, 0, null, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Advances the timed states once per call: the intro delay of state 2, the splash sequence of
     * state 22, and the wait for loading in states 37 and 38. Other states do nothing here.
     */
    public final void update() {
        switch (spacing) {
            case 2:
                if (!introDone) {
                    try {
                        // the title list becomes usable after a few frames
                        switch (introStep) {
                            // introStep counts from 0 to 6; the seventh call sets introDone and
                            // resets the counter.
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                introStep++;
                                break;
                            case 6:
                                introStep = 0;
                                this.introDone = true;
                                break;
                            default:
                                break;
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                break;
            case 22:
                // helpCounter is incremented before the tests, so calls 1 to 19 show the first
                // splash and calls 20 to 39 the second. From call 40 on, each call posts a message
                // again while the state stays 22: 3/3 with the hint text prepared when
                // Platform.isSupported() is false, and 3/8 otherwise.
                this.helpCounter++;
                if (this.helpCounter >= 0 && this.helpCounter < 20) {
                    this.helpFrame = 0;
                    return;
                }
                if (this.helpCounter >= 20 && this.helpCounter < 40) {
                    this.helpFrame = 1;
                    return;
                }
                if (this.helpCounter >= 40) {
                    if (!Platform.isSupported()) {
                        // These wrapped hints are what state 886 draws.
                        GameConstants.hints = wrapText(GameMidlet.strings[143], Platform.getWidth() - 30, 1);
                        setSoftKeys(-1, 41);
                        EventQueue.post(0, 0, new Message(3, 3), 0, 0, null, null, null);
                        return;
                    }
                    EventQueue.post(0, 0, new Message(3, 8), 0, 0, null, null, null);
                }
                break;
            case 37:
            case 38:
                // Until loading is done, both states post 3/4 on every call. Once it is done,
                // state 38 starts music and switches to state 1, while state 37 waits for a key.
                if (GameConstants.loadingDone) {
                    if (spacing == 38) {
                        MusicPlayer.play(2, true);
                        GameController.instance.setState(GameController.instance.createState(1));
                        return;
                    }
                    break;
                }
                EventQueue.post(0, 0, new Message(3, 4), 0, 0, null, null, null);
                return;
            default:
                break;
        }
    }
}
