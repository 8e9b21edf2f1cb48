/*
 * Keeps the game's shared settings in static fields. The static initializer sets default layout
 * sizes and reads the screen size once from Platform. configure later recomputes spacing, cell and
 * grid sizes from mode and rebuilds linePositions in the shifted form made by packValue. mode also
 * picks the fill color that drawBanner uses. initHistory must run before recordEvent, which keeps
 * the last ten values in history, newest first.
 */
package unnamed;

public final class GameConfig {
    public static boolean enabled = false;
    public static int[]   table    = null;
    public static int     index    = 0;
    public static int gridWidth;
    public static int gridHeight;
    public static int cellWidth;
    public static int cellHeight;
    public static int lineCount;
    public static long[] linePositions = null;
    public static int spacing     = 0;
    public static final int screenWidth;
    public static final int screenHeight;
    public static final int quarterScreenWidth;
    public static final int fourFifthsWidth;
    public static int energy = 0;
    public static int mode = 0;
    public static int[] history = null;
    public static int lastEvent = 0;
    public static boolean loading = false;
    public static boolean pauseWhenLoaded = false;
    public static boolean levelComplete = false;

    static {
        GameConfig.table = new int[] { 11, 6, 10, 9, 5, 12 };
        GameConfig.gridWidth = 12;
        GameConfig.gridHeight = 24;
        GameConfig.cellWidth = 12;
        GameConfig.cellHeight = 24;
        GameConfig.lineCount = 27;
        GameConfig.spacing = 11;
        screenWidth = Platform.getWidth();
        screenHeight = Platform.getHeight();
        // A quarter of the screen width, e.g. 240 gives 60.
        quarterScreenWidth = Platform.getWidth() / 4;
        // Multiplying before dividing keeps precision: a width of 240 gives 960 / 5 = 192.
        fourFifthsWidth = Platform.getWidth() * 4 / 5;
    }

    /**
     * Recomputes the layout from mode alone. Modes 5 and 8 use spacing 10, giving cells 24 - 10 =
     * 14 wide; every other mode uses spacing 11, giving width 13. Height stays 24, and the grid
     * copies the cell size.
     */
    public static final void configure(int spacing, int offset) {
        switch (mode) {
            case 5:
            case 8:
                GameConfig.spacing = 10;
                break;
            default:
                GameConfig.spacing = 11;
                break;
        }
        GameConfig.cellHeight = 24;
        GameConfig.lineCount = 25;
        GameConfig.cellWidth = GameConfig.cellHeight - GameConfig.spacing;
        GameConfig.gridHeight = GameConfig.cellHeight;
        GameConfig.gridWidth = GameConfig.cellWidth;
        if (GameConfig.linePositions != null) {
            GameConfig.linePositions = null;
        }
        // With lineCount 25 the entries run from 0 to 24, and the last holds 12 * 27 + 6 = 330
        // before packing.
        GameConfig.linePositions = new long[GameConfig.lineCount];

        // Packed position of each line: 12 units apart, starting at 42
        for (int i = 0; i < GameConfig.lineCount; ++i) {
            GameConfig.linePositions[i] = packValue(12 * (i + 3) + 6);
        }
    }

    public static final int colorForMode() {
        int color = 0;

        switch (mode) {
            case 1:
            case 2:
            case 6:
                color = 8871223;
                break;

            case 3:
                color = 5338488;
                break;

            case 5:
            case 8:
                color = 7683632;
                break;

            case 9:
            case 10:
                color = 4868139;
                break;

            default:
                break;
        }

        return color;
    }

    /**
     * The local named mode holds the color from colorForMode. clearScreen runs before setColor, so
     * the background is filled with whatever color the graphics already had. The ellipse is a full
     * 360-degree arc, offset left by r and up by color plus pad.
     */
    public static final void drawBanner(final Graphics2 graphics, final int x, final int y, final int width, final int height,
            final int r, final int color, final int pad) {
        clearScreen(graphics);

        final int mode = colorForMode();
        graphics.setColor(mode);

        graphics.fillArc(x - r, y - color - pad, width, height, 0, 360);
    }

    public static final void clearScreen(final Graphics2 graphics2) {
        graphics2.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
    }

    /**
     * Shifting by 6 multiplies by 64, so 42 becomes 2688, and unpackValue shifts it back to 42.
     */
    public static final long packValue(final int value) {
        return (long)value << 6;
    }

    public static final int unpackValue(final long value) {
        return (int)(value >> 6);
    }

    public static final void initHistory() {
        if (GameConfig.history == null) {
            GameConfig.history = new int[10];

            for (int i = 0; i < GameConfig.history.length; ++i) {
                GameConfig.history[i] = -1;
            }
        }
    }

    /**
     * initHistory must run first. Each call moves every entry one slot later, dropping the tenth,
     * and stores value at index 0. One call with value 5 on a fresh history gives [5, -1, ...].
     * The event is kept separately in lastEvent.
     */
    public static final void recordEvent(final int event, final int value, final int extra) {
        for (int i = GameConfig.history.length - 1; i > 0; --i) {
            GameConfig.history[i] = GameConfig.history[i - 1];
        }

        GameConfig.history[0] = value;
        GameConfig.lastEvent = event;
    }

    public static final int getLastEvent() {
        return GameConfig.lastEvent;
    }
}
