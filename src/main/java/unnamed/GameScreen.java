/*
 * Builds a Scene named "a" in the constructor, takes a FrameCursor from level.newSprite(null, 45)
 * and loads the /mati.png image. paint sizes the row from GameStateHandler.loadStep and moves the
 * animation one step on each paint. release drops the scene, cursor and image references after
 * resetting the scene. update and the key handlers do nothing.
 */
package unnamed;

// Loading screen: a row of images that grows with the load step,
// an animation above it and a text line.
public final class GameScreen extends EntityGroup {

    private FrameCursor cursor;
    private Scene level = new Scene("a");
    private Bitmap background;

    public static int tileWidth;

    static {
        // The width minus a 20-pixel margin is split into 11 slots; a width of 240 gives 20.
        tileWidth = (Platform.getWidth() - 20) / 11;
    }

    public GameScreen() {
        level.initTables();
        cursor = level.newSprite(null, 45);
        cursor.setIndex(0);
        level.load();
        level.refresh();
        background = Platform.loadImage(0, "/mati.png");
    }

    // Paints the loading screen.
    public final void paint(Graphics2 g) {
        g.setColor(0);
        g.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());

        // The image count is (loadStep - 1) / 2 in integer math: loadStep 7 draws 3 images at x
        // 10, 10+w and 10+2w, with the cursor at 3*w.
        int startX = tileWidth * (GameStateHandler.loadStep - 1) / 2;
        int rowY = Platform.getHeight() - 15 - 6;

        for (int j = 0; j < (GameStateHandler.loadStep - 1) / 2; j++) {
            // Odd positions are raised 10 pixels, so the row zigzags.
            if (j % 2 == 0) {
                if (background != null) {
                    g.drawImage(background, 10 + j * tileWidth, rowY, 0);
                }
            } else {
                if (background != null) {
                    g.drawImage(background, 10 + j * tileWidth, rowY - 10, 0);
                }
            }
        }

        if (cursor != null) {
            // advance follows draw, so the shown frame changes only from the next paint on.
            cursor.draw(g, startX, rowY - 10 - (background != null ? background.getHeight() : 0), 0);
            cursor.advance();
        }

        g.setColor(0xFFFFFF);
        BitmapFont.drawString(1, GameMidlet.strings[5], (Platform.getWidth() >> 1), (Platform.getHeight() >> 1) + 20, 33);
    }

    // Releases the scene, cursor and image.
    public final void release() {
        if (level != null) {
            level.reset();
            level = null;
            cursor = null;
            background = null;
        }
    }

    public final void update() {
    }

    public final void notifyPressed(int keyCode) {
    }

    public final void notifyReleased(int keyCode) {
    }
}
