package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Saved progress per level card, the values of the running level and the per-level tables.
 */
public final class GameData {
    /**
     * Record id of the saved progress ("RMS1"). The record is 31 ints, as DataOutputStream writes
     * them: levelCount, then counts, totals and values, ten each.
     */
    private static final int RECORD_ID = 1;
    /**
     * Level cards that exist: the four level files, modes 1, 5, 6 and 8.
     */
    private static final int LEVELS = 4;

    // Saved progress. Cards 0 to levelCount - 1 are open in the level select.
    public static int levelCount = 0;
    /** Best bonus count per level card. */
    public static int[] counts;
    /** Best results total per level card. */
    public static int[] totals;
    /** Best time per level card, in timer units; 0 while the card was never finished. */
    public static int[] values;

    // The running level. Results: scores 0, 1, 2 and 4 are the rows of drawStats; 3 stays 0.
    public static int[] scores;
    /** Time the level took, shown as the first results row. */
    public static int bestScore;
    public static int bonusCount;
    /** Points, shown by the HUD as the score. */
    public static int bonus;
    /** Energy left in half hearts; 0 shows the game-over overlay. */
    public static int lives;
    /** Player x and the level's right edge: the HUD's progress marker. */
    public static int startX;
    public static int rightBound;
    /** Gallop time left and its full length: the HUD's pow bar. */
    public static int stunTimer;
    public static int maxStun;
    public static int powerCurrent;
    public static int powerMax;
    public static boolean bonusLocked;
    public static boolean deathPending;
    public static boolean showGameOver;
    /** Counts down one unit every ten frames (PlayScreen.tickAll). */
    public static int timeLeft;
    /** Level card of the running level; the HUD title shows it. */
    public static int titleIndex;

    // Tables by mode - 1 (modes 2, 3, 4, 7, 9 and 10 have no level file and copy a neighbour).
    public static final int[] levelTimes = { 300, 360, 360, 360, 360, 420, 480, 480, 480, 480 };
    /** Energy cap in half hearts (Player adds 4 per energy pick-up, a hit takes 1). */
    public static final int[] maxEnergy = { 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 };
    /** Heart frames the HUD draws, in half hearts, so they match maxEnergy. */
    public static final int[] levelHearts = { 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 };
    /** The HUD's level text reads levelDirectory/levelNames, e.g. "1/2" for the second level. */
    public static final String levelDirectory = "1";
    public static final String[] levelNames = { "1", "2", "2", "2", "2", "3", "4", "4", "4", "4" };
    /** Band colours from the top: row 0 the power bar, row 1 the pow bar (3 or more pixels tall). */
    public static final int[][] barColors = {
        { 0x99DDFF, 0x3399FF, 0x0066CC },
        { 0xFFEE66, 0xFFBB00, 0xFF7700 }
    };

    /**
     * Start-up: allocates the progress arrays and reads the saved record, if there is one.
     */
    public static final void initData() {
        // The arrays are allocated even without a saved record, so a first start has every card at
        // zero.
        counts = new int[10];
        totals = new int[10];
        values = new int[10];
        scores = new int[5];
        byte[] data = Platform.readRecord(RECORD_ID);
        // With no saved record, levelCount stays 0, as on a new game.
        if (data == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            // A short or broken record stops reading here. Values already read are kept and the
            // rest stay 0.
            levelCount = in.readInt();
            for (int i = 0; i < 10; i++) {
                counts[i] = in.readInt();
                totals[i] = in.readInt();
                values[i] = in.readInt();
            }
        } catch (Exception e) {}
    }

    /**
     * Writes levelCount, counts, totals and values to the record store.
     */
    public static final void saveData() {
        // Any exception is swallowed. The values stay in memory, but the record may be left as it
        // was.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(levelCount);
            for (int i = 0; i < 10; i++) {
                out.writeInt(counts[i]);
                out.writeInt(totals[i]);
                out.writeInt(values[i]);
            }
            byte[] data = bytes.toByteArray();
            Platform.writeRecord(RECORD_ID, data, data.length);
        } catch (Exception e) {}
    }

    /**
     * New game over saved progress: nothing open, every card zeroed, and saved.
     */
    public static final void clearAll() {
        levelCount = 0;
        for (int i = 0; i < 10; i++) {
            counts[i] = 0;
            totals[i] = 0;
            values[i] = 0;
        }
        // Saving at once means the cleared progress also replaces the stored record.
        saveData();
    }

    /**
     * Before a level loads (also on restart): the run's values start over for GameConfig.mode;
     * LevelSetup then sets timeLeft, rightBound and startX.
     */
    public static final void loadLevelData() {
        titleIndex = cardOf(GameConfig.mode);
        for (int i = 0; i < scores.length; i++) {
            scores[i] = 0;
        }
        bestScore = 0;
        bonusCount = 0;
        bonus = 0;
        // This assumes a mode from 1 to 10, since the index is mode - 1.
        lives = maxEnergy[GameConfig.mode - 1];
        startX = 0;
        // The maxima stay above 0: the HUD divides by them.
        rightBound = 1;
        stunTimer = 0;
        maxStun = 1;
        powerCurrent = 0;
        powerMax = 1;
        bonusLocked = false;
        deathPending = false;
        showGameOver = false;
    }

    /**
     * Level finished: works out the results drawStats shows, keeps the card's best results,
     * opens the next card and saves.
     */
    public static final void finishLevel() {
        int card = cardOf(GameConfig.mode);
        // This is the time used: the level's time minus what is left, e.g. 300 - 120 = 180. Modes
        // above 10 use the last entry.
        bestScore = levelTimes[GameConfig.mode - 1 >= 10 ? 9 : GameConfig.mode - 1] - timeLeft;
        // Player adds 100 per bonus picked up
        bonusCount = bonus / 100;
        // 10 points per unit of time left, the bonus points, 50 per half heart, 1000 for the finish
        scores[0] = timeLeft * 10;
        scores[1] = bonus;
        scores[2] = lives * 50;
        scores[4] = 1000;
        // For example, 120 time left, 500 bonus points and 4 half hearts give 1200 + 500 + 200 +
        // 1000 = 2900.
        int total = scores[0] + scores[1] + scores[2] + scores[4];
        // Each best is kept on its own, so one card's count, total and time may come from
        // different runs.
        if (bonusCount > counts[card]) {
            counts[card] = bonusCount;
        }
        if (total > totals[card]) {
            totals[card] = total;
        }
        // A lower time is better. A stored 0 means never finished, so the first result is always
        // kept.
        if (values[card] == 0 || bestScore < values[card]) {
            values[card] = bestScore;
        }
        // the finished card and the next one are open
        if (levelCount < card + 2) {
            // For example, finishing card 1 sets levelCount to 3. Finishing card 3 would give 5,
            // which is capped at 4. levelCount never drops here.
            levelCount = card + 2 > LEVELS ? LEVELS : card + 2;
        }
        // a new game's level select (first card only) ends with the first finished level
        GameConstants.newGame = false;
        saveData();
    }

    /**
     * Game-over overlay: a black band across the middle naming the way out, restart level (in
     * the pause menu).
     */
    public static final void draw(Graphics2 g) {
        g.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
        g.setColor(0);
        // The band is 60 pixels tall and centred vertically.
        g.fillRect(0, (Platform.getHeight() >> 1) - 30, Platform.getWidth(), 60);
        // Lines are wrapped to three quarters of the screen width.
        String[] lines = Panel.wrapText(GameMidlet.strings[48], Platform.getWidth() * 3 / 4, 0);
        for (int i = 0; i < lines.length; i++) {
            // Lines are 20 pixels apart around the centre: two lines sit at centre - 20 and at
            // centre.
            BitmapFont.drawString(0, lines[i], Platform.getWidth() >> 1, (Platform.getHeight() >> 1) - 10 * lines.length + 20 * i, 17);
        }
    }

    /**
     * A time in timer units as minutes and seconds, e.g. 125 gives "2:05".
     */
    public static final String formatValue(int value) {
        // Seconds below 10 get a leading zero, but minutes are not padded, e.g. 600 gives "10:00".
        int seconds = value % 60;
        return (value / 60) + (seconds < 10 ? ":0" : ":") + seconds;
    }

    /**
     * HUD title for a level card: "level n", as the level select heads it.
     */
    public static final String getTitle(int index) {
        // Cards are shown counting from 1, so card 0 reads as level 1.
        return GameMidlet.strings[44] + " " + (index + 1);
    }

    // Level card of a mode, numbered as drawStats and the level select do.
    private static int cardOf(int mode) {
        // Every mode other than 5, 6 and 8 maps to card 0.
        switch (mode) {
            case 5:
                return 1;
            case 6:
                return 2;
            case 8:
                return 3;
            default:
                return 0;
        }
    }
}
