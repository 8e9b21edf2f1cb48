package unnamed;

public final class GameConstants {

    public static Bitmap[] languageImages;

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

    /**
     * Cache ids of the start-up and menu images; each is put and read under the same name.
     */
    public static int logo0 = 40;
    public static int logo1 = 41;
    public static int splash1 = 42;
    public static int splash2 = 43;
    public static int splash3 = 44;
    public static int dialogArrow = 45;
    public static int selectExit = 46;
    public static int showFrame1 = 47;
    public static int helpArrow = 48;
    public static int selectGround = 49;
    public static int selectOk = 50;
    public static int selectChange = 51;
    public static int arrowUp = 52;
    public static int middleTitle = 53;
    public static int bar = 54;
    public static int soundOnIcon = 55;
    public static int soundOffIcon = 56;
    public static int title1 = 57;
    public static int title2 = 58;
    public static int title3 = 59;
    public static int title4 = 60;
    public static int title5 = 61;
    public static int title6 = 62;
    public static int levelFrame = 63;
    public static int levelGround = 64;
    public static int stars = 65;
    public static int heartIcon = 70;
    public static int heartLeftIcon = 71;
    public static int heartRightIcon = 72;
    public static int frameLeftIcon = 73;
    public static int frameRightIcon = 74;
    public static int frameMidIcon = 75;
    public static int powIcon = 76;
    public static int selectGroundIcon = 77;
    public static int selectPauseIcon = 78;
    /**
     * Nothing is put under levelBase or levelBase + levelOffset; evicting them changes nothing.
     */
    public static int levelBase = 80;
    public static int levelOffset = 1;

    public static Bitmap[] levelCards;
    public static Bitmap[] levelIcons;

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
    public static boolean hasProgress = false;
    public static boolean paused = false;
    public static boolean newGame = false;
    public static boolean fullscreen = false;
    /**
     * Set by the game thread once the menu images are loaded; the loading screen waits on it.
     */
    public static volatile boolean loadingDone = false;
    public static boolean menuShown = false;
    /**
     * Card picked on the level select screen; reverse is set when the last move went left.
     */
    public static int currentLevel = 0;
    public static boolean reverse = false;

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
    public static int labelX = 1 * Platform.getWidth() / 24;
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

    /**
     * Menu screens: header text, help and about lists, the options row and the soft-key labels.
     */
    public static int headerY = 1 * Platform.getHeight() / 32;
    public static int fillY = 6 * Platform.getHeight() / 32;
    public static int fillHeight = Platform.getHeight() - 12 * Platform.getHeight() / 32;
    /**
     * The scroll arrows sit just outside the list band.
     */
    public static int LIST_TOP = fillY;
    public static int LIST_HEIGHT = fillHeight;
    public static int menuTextY = 6 * Platform.getHeight() / 32;
    public static int menuStartY = 2 * Platform.getHeight() / 32;
    public static int helpX = (Platform.getWidth() >> 1) + 1 * Platform.getWidth() / 24;
    public static int helpY = Platform.getHeight() >> 1;
    public static int iconPadX = 2;
    public static int iconPadY = 3;
    public static int offsetY = -(1 * Platform.getHeight()) / 32;
    public static int logoOffsetY = 1 * Platform.getHeight() / 32;

    /**
     * Level select: the stripe and the card row under the header, the stats rows and the bar
     * with the scrolling description near the bottom.
     */
    public static int stripeY = 4 * Platform.getHeight() / 32;
    public static int cardY = 6 * Platform.getHeight() / 32;
    public static int highlightInset = 3;
    public static int highlightY = cardY - highlightInset;
    public static int cornerSize = 1;
    public static int arrowInset = 1 * Platform.getWidth() / 24;
    /**
     * Used as a y value: the top of the strip behind the stars.
     */
    public static int panelX = 19 * Platform.getHeight() / 32;
    public static int levelTextX = 4 * Platform.getWidth() / 24;
    public static int levelTextY = 19 * Platform.getHeight() / 32 + 3;
    public static int bonusX = -(3 * Platform.getWidth()) / 24;
    public static int bonusY = 22 * Platform.getHeight() / 32;
    public static int levelIconX = 16 * Platform.getWidth() / 24;
    public static int levelIconY = 21 * Platform.getHeight() / 32;
    public static int barY = 25 * Platform.getHeight() / 32;
    public static int scrollY = 25 * Platform.getHeight() / 32 + 4;

    /**
     * Level results: rows below the header, label column left, two number columns right.
     */
    public static int rowsTop = 5 * Platform.getHeight() / 32;
    public static int rowGap = 2 * Platform.getHeight() / 32;
    public static int valueX = 18 * Platform.getWidth() / 24;
    public static int countX = 23 * Platform.getWidth() / 24;

    /**
     * In-level HUD: title at the top, level text and score in the band below it, the pow icon row
     * under that, the power bar and hearts above the bottom frame. powY equals barY so the pow
     * icon and its bar share a row.
     */
    public static int titleY = 0;
    public static int levelBgY = 3 * Platform.getHeight() / 32;
    public static int levelX = 1 * Platform.getWidth() / 24;
    public static int levelY = 3 * Platform.getHeight() / 32 + 2;
    public static int powX = 1 * Platform.getWidth() / 24;
    public static int powY = 25 * Platform.getHeight() / 32;
    public static int powerY = 23 * Platform.getHeight() / 32;
    public static int powerBarX = 3 * Platform.getWidth() / 24;
    public static int powerBarWidth = 8 * Platform.getWidth() / 24;
    public static int powerBarHeight = 6;
    public static int heartsX = 1 * Platform.getWidth() / 24;
    public static int heartsY = 5 * Platform.getHeight() / 32;
    public static int heartSpacing = 2 * Platform.getWidth() / 24;
    public static int rightHeartOffset = 1 * Platform.getWidth() / 24;
    /**
     * A layer that reaches its right bound goes back to x = wrapX - width, the start.
     */
    public static int wrapX = Platform.getWidth();

    public static int maxWidth = 480;
    public static int minOffsetY = -10;
    public static int minOffsetX = -5;
    public static int wiggle = 5;
    public static int wiggleCount = 3;
}
