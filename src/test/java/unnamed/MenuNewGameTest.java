package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuNewGameTest {
    /**
     * With saved progress New game warns first, and yes clears the progress and opens the level
     * select; back on the main menu, now without progress (no Continue), it goes there at once.
     */
    @Test
    public void newGameWarnsOverProgressOnly() throws Exception {
        GameHarness.toMainMenu(2);
        MenuDriver.choose(MenuDriver.screen().newGameButton);
        GameHarness.waitForState(11);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitForState(7);
        assertEquals(0, GameData.levelCount);
        assertTrue(GameConstants.newGame);
        GameHarness.press(GameHarness.RIGHT_SOFT);
        GameHarness.waitForState(1);
        assertNull(MenuDriver.screen().continueButton);
        MenuDriver.choose(MenuDriver.screen().newGameButton);
        GameHarness.waitForState(7);
        GameHarness.assertNoExceptions();
    }
}
