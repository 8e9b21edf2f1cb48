package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Saved progress over one run of the game, in order: a fresh start, a level finished, a restart
 * (GameData's statics dropped and read back) and a new game over the saved progress. The host's
 * record store lives in memory for this JVM.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgressTest {
    @BeforeClass
    public static void toMainMenu() throws Exception {
        GameHarness.toMainMenu(-1);
    }

    /** No record store yet: nothing open, Continue is not offered. */
    @Test
    public void a_freshStartOffersNoContinue() throws Exception {
        assertNull(Platform.readRecord(1));
        assertEquals(0, GameData.levelCount);
        assertNull(GameStateHandler.currentScreen.state.continueButton);
    }

    /** New game, level 1 played to its finish: the results are kept and the next card opened. */
    @Test
    public void b_finishedLevelIsSaved() throws Exception {
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitForState(7);
        GameHarness.press(GameHarness.FIRE);
        LevelDriver.waitForRunning(1);
        GameHarness.waitForState(14);
        int[] saved = savedRecord();
        assertEquals(2, saved[0]);
        assertEquals(GameData.bonusCount, saved[1]);
        assertEquals(GameData.scores[0] + GameData.scores[1] + GameData.scores[2] + GameData.scores[4], saved[2]);
        assertEquals(GameData.bestScore, saved[3]);
        GameHarness.assertNoExceptions();
    }

    /** Restart: the progress read back from the store; Continue leads to both open cards. */
    @Test
    public void c_restartReadsProgressBack() throws Exception {
        int best = GameData.values[0];
        GameData.levelCount = 0;
        GameData.values = null;
        GameData.initData();
        assertEquals(2, GameData.levelCount);
        assertEquals(best, GameData.values[0]);
        // quit to the main menu, as the in-level quit confirmation does
        EventQueue.post(0, 0, new Message(3, 15), 0, 0, null, (Sprite) null, null);
        GameHarness.waitForState(1);
        assertNotNull(GameStateHandler.currentScreen.state.continueButton);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitForState(7);
        GameHarness.press(GameHarness.RIGHT);
        assertEquals(1, GameConstants.currentLevel);
    }

    /** New game over the saved progress, confirmed: the store holds a fresh game. */
    @Test
    public void d_newGameClearsStore() throws Exception {
        GameHarness.press(GameHarness.RIGHT_SOFT);
        GameHarness.waitForState(1);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitForState(11);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitForState(7);
        int[] saved = savedRecord();
        assertEquals(0, saved[0]);
        assertEquals(0, saved[3]);
        GameHarness.assertNoExceptions();
    }

    // The record: levelCount, then count, total and value for each card.
    private static int[] savedRecord() throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Platform.readRecord(1)));
        int[] saved = new int[31];
        for (int i = 0; i < 31; i++) {
            saved[i] = in.readInt();
        }
        return saved;
    }
}
