/*
 * Drives the game from the main menu through level pick 7 to its results, waits for the level
 * panel to reach its end state, then checks that fire returns to the title and removes the level
 * panel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LevelEndTest {
    /** The last level's results lead to the end screen, and fire there back to the title. */
    @Test
    public void lastLevelEndsTheGame() throws Exception {
        GameHarness.toMainMenu(-1);
        LevelDriver.pick(7);
        LevelDriver.waitForRunning(8);
        LevelDriver.waitForComplete();
        GameHarness.waitForState(14);
        LevelDriver.confirmResults();
        // The panel is fetched before the wait and held final so that the condition keeps checking
        // this same object, which is later expected to be gone from the scene.
        final PlayScreen level = LevelDriver.level();
        GameHarness.waitFor("the end screen", new GameHarness.Condition() {
            public boolean holds() {
                return level.state == 4 && level.shown && GameCanvas.scene.scenes.focusedPanel == level;
            }
        });
        assertEquals(-1, GameHarness.menuState());
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitForState(1);
        assertNull(LevelDriver.level());
        GameHarness.assertNoExceptions();
    }
}
