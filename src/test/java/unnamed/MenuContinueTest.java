package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuContinueTest {
    /**
     * Continue opens the level select with a card per open level; right twice moves to the third
     * card and fire starts its level, group 6.
     */
    @Test
    public void continueStartsAChosenLevel() throws Exception {
        GameHarness.toMainMenu(3);
        MenuDriver.choose(MenuDriver.screen().continueButton);
        GameHarness.waitForState(7);
        // currentLevel counts cards from 0, so two presses right select index 2, whose level runs
        // as mode 6.
        GameHarness.press(GameHarness.RIGHT);
        GameHarness.press(GameHarness.RIGHT);
        assertEquals(2, GameConstants.currentLevel);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor("the level to load", new GameHarness.Condition() {
            public boolean holds() {
                return GameStateHandler.loadStep == 23;
            }
        });
        assertEquals(6, GameConfig.mode);
        GameHarness.assertNoExceptions();
    }
}
