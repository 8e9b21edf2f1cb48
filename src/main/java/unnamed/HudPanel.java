/*
 * Draws the heads-up display from shared game state. onInput copies placement values from a
 * PackedData record into the inherited Sprite fields, calls init and then loadImages, which fills
 * the shared ImageCache and creates this panel's frame sprites once. Each paint draws the frame
 * bar, title, level text and score, the power bar while showPower is set, the hearts and pow
 * meter, and in some modes a progress bar, reading GameData and GameConfig statics. onEvent
 * toggles showPower, and displayedPow with powBlinkTimer carries the pow meter's blink from one
 * paint call to the next.
 */
package unnamed;

// HUD panel: bottom frame bar, title, level text, score, hearts, power meter
// and progress bars drawn over the playfield.
public final class HudPanel extends Sprite {
    /**
     * One-entry frame id list; init receives it with tileIds.length as the frame count.
     */
    private short[] tileIds = { 17 };
    private Bitmap leftCap = null;
    private Bitmap rightCap = null;
    private Bitmap midTile = null;
    /**
     * The pow value the meter currently shows; it lags GameData.stunTimer only while a rise is
     * blinking in drawPowBar.
     */
    private int displayedPow = 0;
    private int powBlinkTimer = 0;
    /**
     * Set by onEvent message 102 and cleared by loadImages in modes 4, 7 and 10; paint draws the
     * power bar only while it is true.
     */
    private boolean showPower = false;
    private FrameCursor topEdge = null;
    private FrameCursor bottomEdge = null;
    private FrameCursor fillSprite = null;
    private FrameCursor bottomBar = null;
    private FrameCursor lifeSprite = null;
    private FrameCursor powerSprite = null;

    public HudPanel(SceneManager owner, int kind) {
        super(owner, kind);
    }

    public final void onInput(PackedData src, Scene spriteSource) {
        // Every value comes from a key of the packed record; a key missing there yields
        // PackedData.defaultValue, so src must already hold its pairs from readAll.
        posX = src.getInt(10003);
        posY = src.getInt(10004);
        depth = src.getInt(10005);
        state = src.getInt(10008);
        count = src.getInt(10009);
        counter = src.getInt(10010);
        stepIndex = src.getInt(10011);
        frameIndex = src.getInt(10012);
        phase = src.getInt(10013);
        setSize(src.getInt(10006), src.getInt(10007));
        slot = src.getInt(10002);
        // init gets the frame list and start position after setSize and slot are set; loadImages
        // runs last so the HUD images and sprites exist before the first paint.
        init(spriteSource, src.getInt(10017), src.getInt(10002), tileIds.length, tileIds, src.getInt(10003), src.getInt(10004), src.getInt(10014) == 1, src.getInt(10015));
        loadImages(spriteSource);
    }

    public final void loadImages(Scene spriteSource) {
        // Each image is loaded only when the shared ImageCache lacks its key, so later HUD panels
        // reuse the same bitmaps instead of loading the files again.
        if (ImageCache.get(GameConstants.heartIcon) == null) {
            ImageCache.put(Platform.loadImage(0, "/heart.png"), GameConstants.heartIcon);
        }
        if (ImageCache.get(GameConstants.heartLeftIcon) == null) {
            ImageCache.put(Platform.loadImage(0, "/heart_left.png"), GameConstants.heartLeftIcon);
        }
        if (ImageCache.get(GameConstants.heartRightIcon) == null) {
            ImageCache.put(Platform.loadImage(0, "/heart_right.png"), GameConstants.heartRightIcon);
        }
        if (ImageCache.get(GameConstants.frameLeftIcon) == null) {
            ImageCache.put(Platform.loadImage(0, "/frameLeft.png"), GameConstants.frameLeftIcon);
        }
        if (ImageCache.get(GameConstants.frameRightIcon) == null) {
            ImageCache.put(Platform.loadImage(0, "/frameRight.png"), GameConstants.frameRightIcon);
        }
        if (ImageCache.get(GameConstants.frameMidIcon) == null) {
            ImageCache.put(Platform.loadImage(0, "/frameMid.png"), GameConstants.frameMidIcon);
        }
        if (ImageCache.get(GameConstants.powIcon) == null) {
            ImageCache.put(Platform.loadImage(0, "/pow.png"), GameConstants.powIcon);
        }
        if (ImageCache.get(GameConstants.selectGroundIcon) == null) {
            ImageCache.put(Platform.loadImage(0, "/selectbutton_ground.png"), GameConstants.selectGroundIcon);
        }
        if (ImageCache.get(GameConstants.selectPauseIcon) == null) {
            ImageCache.put(Platform.loadImage(0, "/selectbutton_pause.png"), GameConstants.selectPauseIcon);
        }
        // These sprites belong to this panel and are created once; a repeat call keeps the
        // existing ones.
        if (topEdge == null) {
            topEdge = spriteSource.newSprite(null, 4);
        }
        if (bottomEdge == null) {
            bottomEdge = spriteSource.newSprite(null, 5);
        }
        if (fillSprite == null) {
            fillSprite = spriteSource.newSprite(null, 6);
        }
        if (bottomBar == null) {
            bottomBar = spriteSource.newSprite(null, 8);
        }
        if (lifeSprite == null) {
            lifeSprite = spriteSource.newSprite(null, 11);
        }
        if (powerSprite == null) {
            powerSprite = spriteSource.newSprite(null, 12);
        }
        // Modes 4, 7 and 10 start with the power bar hidden; any other mode keeps the current
        // showPower.
        switch (GameConfig.mode) {
            case 4:
            case 7:
                showPower = false;
                break;
            case 10:
                showPower = false;
                break;
        }
        // The frame pieces are cached in fields here because drawButtons and drawProgressBar read
        // their widths every frame.
        leftCap = ImageCache.get(GameConstants.frameLeftIcon);
        rightCap = ImageCache.get(GameConstants.frameRightIcon);
        midTile = ImageCache.get(GameConstants.frameMidIcon);
    }

    public final void onTimer() {
    }

    public final void onEvent(GameEvent event) {
        // Only message kind 102 is handled: arg 0 shows the power bar, arg 1 hides it, and every
        // other arg or kind leaves it as it was.
        switch (event.message.kind) {
            case 102:
                switch (event.message.arg) {
                    case 0:
                        showPower = true;
                        break;
                    case 1:
                        showPower = false;
                        break;
                }
        }
    }

    public final void paint(Graphics2 g) {
        // Later calls draw over earlier ones, so hearts and the pow meter sit above the frame bar
        // and text; the progress bar is drawn last and only in the listed modes.
        drawButtons(g);
        drawTitle(g);
        drawLevelText(g);
        drawScore(g);
        if (showPower) {
            drawPowerBar(g);
        }
        drawHearts(g);
        drawPowBar(g);
        switch (GameConfig.mode) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
                drawProgressBar(g);
                break;
        }
    }

    public final void drawButtons(Graphics2 g) {
        // If the caps are still null because loadImages has not run, or any draw throws, the
        // exception is printed and the rest of the bar is skipped for this frame.
        try {
            g.drawImage(leftCap, 0, Platform.getHeight(), 36);
            // Whole middle tiles that fit between the caps: a 240 screen with 16-wide caps and
            // 20-wide tiles gives 208 / 20 = 10, the division dropping the 8 leftover pixels
            // before the extra tile drawn after the loop.
            int count = (Platform.getWidth() - leftCap.getWidth() - rightCap.getWidth()) / midTile.getWidth();
            for (int i = 0; i < count; i++) {
                g.drawImage(midTile, leftCap.getWidth() + midTile.getWidth() * i, Platform.getHeight(), 36);
            }
            g.drawImage(midTile, Platform.getWidth() - rightCap.getWidth(), Platform.getHeight(), 40);
            g.drawImage(rightCap, Platform.getWidth(), Platform.getHeight(), 40);
            g.drawImage(ImageCache.get(GameConstants.selectGroundIcon), Platform.getWidth(), Platform.getHeight(), 40);
            g.drawImage(ImageCache.get(GameConstants.selectPauseIcon), Platform.getWidth() - 8, Platform.getHeight() - 4, 40);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void drawTitle(Graphics2 g) {
        lifeSprite.draw(g, Platform.getWidth() >> 1, 0, 0);
        BitmapFont.drawString(1, GameData.getTitle(GameData.titleIndex), Platform.getWidth() >> 1, 4 + GameConstants.titleY, 17);
    }

    public final void drawLevelText(Graphics2 g) {
        // levelNames is indexed by mode - 1, so mode must be at least 1 and no larger than the
        // array's length.
        String levelText = GameData.levelDirectory + "/" + GameData.levelNames[GameConfig.mode - 1];
        bottomBar.draw(g, 0, GameConstants.levelBgY, 0);
        BitmapFont.drawString(1, levelText, GameConstants.levelX, GameConstants.levelY, 20);
    }

    public final void drawScore(Graphics2 g) {
        BitmapFont.drawString(1, GameMidlet.strings[54], Platform.getWidth(), GameConstants.levelY, 24);
        // The bonus value sits one font advance below the label from strings[54], both at x equal
        // to the screen width.
        BitmapFont.drawString(1, new Integer(GameData.bonus).toString(), Platform.getWidth(), GameConstants.levelY + BitmapFont.getAdvance(1), 24);
    }

    public final void drawProgressBar(Graphics2 g) {
        int barWidth = Platform.getWidth() - leftCap.getWidth() - rightCap.getWidth();
        int x = leftCap.getWidth();
        // The bar spans the gap between the two caps and is 4 high; its end and fill markers use y
        // + 2, the bar's middle row.
        int y = Platform.getHeight() - midTile.getHeight() + 4;
        g.setColor(3538997);
        g.fillRect(x, y, barWidth, 4);
        g.setColor(11388662);
        g.drawRect(x, y, barWidth, 4);
        topEdge.draw(g, x, y + 2, 0);
        bottomEdge.draw(g, x + barWidth, y + 2, 0);
        // A completed level pins the fill marker at the right end regardless of startX.
        if (GameConfig.levelComplete) {
            fillSprite.draw(g, x + barWidth, y + 2, 0);
        } else {
            // The fill marker's x grows with the player's progress, startX of rightBound. For
            // example, a bar 200 wide at 3 of 4 puts it 150 pixels in. rightBound must not be zero.
            fillSprite.draw(g, x + barWidth * GameData.startX / GameData.rightBound, y + 2, 0);
        }
    }

    public final void drawHearts(Graphics2 g) {
        // One heart icon per two units of levelHearts, dropping a final odd unit: 7 draws 3 icons.
        for (int i = 0; i < GameData.levelHearts[GameConfig.mode - 1] / 2; i++) {
            g.drawImage(ImageCache.get(GameConstants.heartIcon), GameConstants.heartsX + i * GameConstants.heartSpacing, Platform.getHeight() - GameConstants.heartsY, 20);
        }
        if (GameData.lives > 0) {
            // The energy left (lives, in half hearts) fills those frames as half hearts. Odd counts
            // start a new left half at slot i/2. Even counts add the right half at slot i/2-1 plus
            // the right offset, so 3 lives give one whole heart and a left half.
            for (int i = 1; i <= GameData.lives; i++) {
                if (i % 2 == 0) {
                    g.drawImage(ImageCache.get(GameConstants.heartRightIcon), GameConstants.heartsX + (i / 2 - 1) * GameConstants.heartSpacing + GameConstants.rightHeartOffset, Platform.getHeight() - GameConstants.heartsY, 20);
                } else {
                    g.drawImage(ImageCache.get(GameConstants.heartLeftIcon), GameConstants.heartsX + i / 2 * GameConstants.heartSpacing, Platform.getHeight() - GameConstants.heartsY, 20);
                }
            }
        }
    }

    public final void drawPowBar(Graphics2 g) {
        g.drawImage(ImageCache.get(GameConstants.powIcon), GameConstants.powX, Platform.getHeight() - GameConstants.powY, 20);
        // When GameData.stunTimer rises above the displayed value, the bar blinks (drawn on every
        // other frame) for 10 frames before the displayed value catches up; otherwise it follows.
        if (displayedPow < GameData.stunTimer) {
            // While blinking, the drawn length already uses the new stunTimer; displayedPow only
            // decides whether to blink.
            powBlinkTimer++;
            // Counts paint calls during the rise: calls 2, 4, 6, 8 and 10 draw the bar, and call
            // 11 adopts the new value, resets the counter and draws no bar that frame.
            if (powBlinkTimer > 10) {
                displayedPow = GameData.stunTimer;
                powBlinkTimer = 0;
            } else if (powBlinkTimer % 2 == 0) {
                // The bar width is a fifth of the screen and is filled in proportion: a 240 screen
                // gives 48, and pow 5 of 10 draws 24. maxStun must not be zero.
                drawSegmentedBar(g, GameConstants.powX + ImageCache.get(GameConstants.powIcon).getWidth() + 4, Platform.getHeight() - GameConstants.barY, (Platform.getWidth() / 5) * GameData.stunTimer / GameData.maxStun, GameConstants.barHeight, GameData.barColors[1], Platform.getWidth() / 5, 1068444, 590340);
            }
        } else {
            // An equal or lower stunTimer is adopted at once, so a falling meter never blinks.
            displayedPow = GameData.stunTimer;
            drawSegmentedBar(g, GameConstants.powX + ImageCache.get(GameConstants.powIcon).getWidth() + 4, Platform.getHeight() - GameConstants.barY, (Platform.getWidth() / 5) * GameData.stunTimer / GameData.maxStun, GameConstants.barHeight, GameData.barColors[1], Platform.getWidth() / 5, 1068444, 590340);
        }
    }

    public final void drawPowerBar(Graphics2 g) {
        powerSprite.draw(g, 0, GameConstants.powerY, 0);
        // Length is powerBarWidth scaled by powerCurrent of powerMax: width 60 at 30 of 120 gives
        // 15; powerMax must not be zero.
        drawSegmentedBar(g, GameConstants.powerBarX, GameConstants.powerY, GameConstants.powerBarWidth * GameData.powerCurrent / GameData.powerMax, GameConstants.powerBarHeight, GameData.barColors[0], GameConstants.powerBarWidth, 153309, 3871530);
    }

    private void drawSegmentedBar(Graphics2 g, int x, int y, int lineLength, int height, int[] colors, int barWidth, int borderColor, int fillColor) {
        g.setColor(fillColor);
        // The full barWidth is painted with fillColor first, so the part beyond lineLength keeps
        // that colour.
        g.fillRect(x, y, barWidth, height);
        // Rows are split into colors.length bands of segment rows; height must be at least
        // colors.length or segment is zero and the % below throws.
        int segment = height / colors.length;
        int colorIndex = 0;
        for (int row = 0; row < height; row++) {
            // The index steps before the row is drawn and is clamped to the last colour: height 8
            // with 4 colours draws its rows in colours 0, 1, 1, 2, 2, 3, 3, 3.
            if ((row + 1) % segment == 0) {
                colorIndex++;
            }
            if (colorIndex >= colors.length) {
                colorIndex = colors.length - 1;
            }
            g.setColor(colors[colorIndex]);
            g.drawLine(x, y + row, x + lineLength, y + row);
        }
        g.setColor(borderColor);
        g.drawRect(x, y, barWidth, height);
    }
}
