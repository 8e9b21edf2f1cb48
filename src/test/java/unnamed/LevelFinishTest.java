package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelFinishTest {
    /** Reaching the finish completes the level, shows the results, and fire goes on to the next level. */
    @Test
    public void finishLeadsToResultsAndNextLevel() throws Exception {
        GameHarness.toMainMenu(-1);
        LevelDriver.pick(1);
        LevelDriver.waitForRunning(1);
        LevelDriver.waitForComplete();
        // Completion is counted before the results show: levelCount moves on and the score lands
        // in slot 4.
        assertEquals(2, GameData.levelCount);
        assertEquals(1000, GameData.scores[4]);
        GameHarness.waitForState(14);
        // Hidden under the results, the panel is shown again once the next level, mode 5, runs.
        assertFalse(LevelDriver.level().shown);
        LevelDriver.confirmResults();
        LevelDriver.waitForRunning(5);
        assertTrue(LevelDriver.level().shown);
        GameHarness.assertNoExceptions();
    }
}
