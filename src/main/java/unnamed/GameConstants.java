package unnamed;

public final class GameConstants {

    public static Bitmap[] sprites;

    public static int spriteIdle = 1;
    public static int spriteJump = 2;
    public static int spriteFall = 3;
    public static int spriteStun = 4;
    public static int spriteRun = 5;
    public static int spriteDeath = 6;
    public static int spriteSpawn = 7;
    public static int spriteHurt = 8;
    public static int spriteGoal = 10;
    public static int spriteCoin = 9;
    public static int spriteSwim = 11;
    public static int spriteClimb = 12;
    public static int spriteDuck = 14;
    public static int spriteSlide = 15;

    public static int iconHeart = 20;
    public static int iconStar = 21;
    public static int iconKey = 22;
    public static int iconBomb = 23;
    public static int iconGem = 24;
    public static int iconCoinGold = 25;
    public static int iconCoinSilver = 26;
    public static int iconShield = 27;
    public static int menuBackground = 30;
    public static int menuBorder = 31;
    public static int iconSpeed = 28;
    public static int iconTime = 29;
    public static int menuCursor = 32;
    public static int menuSelect = 33;

    public static Bitmap[] sprites2;
    public static Bitmap[] sprites3;

    public static int highlightColor = 0xFF0000;
    /**
     * These values are computed once when the class loads, using the screen size then.
     */
    public static int rowHeight = 3 * Platform.getHeight() / 32;

    public static int startLevel = 0;

    public static String[] labels;
    public static String[] hints;
    public static String[] titles;

    public static boolean debugMode = false;
    public static boolean soundOn = false;
    public static boolean paused = false;
    public static boolean musicOn = false;
    public static boolean fullscreen = false;

    public static int originX = 0;
    public static int lanes = 3;
    public static int centerX = Platform.getWidth() >> 1;
    public static int centerY = Platform.getHeight() >> 1;
    /**
     * The top line is one row height above the vertical center.
     */
    public static int topY = (Platform.getHeight() >> 1) - 3 * Platform.getHeight() / 32;
    public static int gap = 3 * Platform.getHeight() / 32;

    public static int maxLives = 7;
    public static boolean invertColors = false;

    /**
     * Vertical positions are given in 32nds of the screen height, and horizontal ones in 24ths of
     * the width.
     */
    public static int lineTop = 17 * Platform.getHeight() / 32 + 5;
    public static int lineMid = 21 * Platform.getHeight() / 32 + 5;
    public static int lineBottom = 25 * Platform.getHeight() / 32 + 5;
    public static int hudY = 4 * Platform.getHeight() / 32 + 7;
    public static int hudPad = 4;
    public static int hudHeight = 40;
    public static int barWidth = 6 * Platform.getHeight() / 32;
    public static int barHeight = 8 * Platform.getHeight() / 32;
    public static int barGap = 15;
    public static int iconSize = 4 * Platform.getHeight() / 32;
    public static int stepX = 3 * Platform.getWidth() / 24;
    public static int boxTop = 17 * Platform.getHeight() / 32;
    public static int boxMid = 16 * Platform.getHeight() / 32;
    /**
     * The value is negative, one 24th of the width to the left.
     */
    public static int offsetX = -(1 * Platform.getWidth()) / 24;
    public static int offsetRight = 16 * Platform.getWidth() / 24;
    public static int panelY = 19 * Platform.getHeight() / 32;
    public static int panelBottom = 25 * Platform.getHeight() / 32;
    public static int panelPad = 2 * Platform.getHeight() / 32 + 2;
    public static int footerY = 22 * Platform.getHeight() / 32;
    public static int smallGap = 1 * Platform.getHeight() / 32;
    public static int zeroOffset = 0;
    public static int labelX = (Platform.getWidth() >> 1) + 5 * Platform.getWidth() / 24;
    /**
     * Equals the full width because zeroOffset is 0.
     */
    public static int rightEdge = Platform.getWidth() - zeroOffset;
    public static int rowY = 20 * Platform.getHeight() / 32;
    public static int keySoftLeft = 1006;
    public static int keySoftRight = 1007;
    public static int keyFire = 24;
    public static int keyUp = 8;
    public static int keyLeft = 4;
    public static int keyRight = 36;
    public static int tileSize = 8;
    public static int halfWidth = Platform.getWidth() >> 1;

    public static int speedDelay = 28;
    public static int timerDelay = 24;
    public static int jumpHeight = 18;
    public static int fallSpeed = 12;
    public static int frameStep = 4;
    public static int frameCount = 4;
    public static int frameDelay = 16;
    public static int hitDelay = 10;
    public static int blinkRate = 7;
    public static int blinkCount = 3;
    public static int timeoutMs = 2000;

    public static int eventJump = 2003;
    public static int eventFall = 2004;
    public static int eventStun = 2006;
    public static int eventDeath = 2007;
    public static int eventGoal = 2008;
    public static int eventCoin = 2009;

    public static int startLives = 7;

    public static int baseline = 0;
    /**
     * Both lines shift up together when baseline changes.
     */
    public static int topLine = 48 - baseline;
    public static int bottomLine = 168 - baseline;

    public static int maxWidth = 480;
    public static int minOffsetY = -10;
    public static int minOffsetX = -5;
    public static int wiggle = 5;
    public static int wiggleCount = 3;

    static {
        int[][] cellRects = {
            {0, 0, 12, 12},
            {13, 0, 12, 12},
            {26, 0, 12, 12},
            {0, 13, 12, 12},
            {13, 13, 12, 12},
            {26, 13, 12, 12},
            {0, 26, 12, 12},
            {13, 26, 12, 12},
            {26, 26, 12, 12}
        };
    }
}
