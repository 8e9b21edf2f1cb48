package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelPauseTest {
    /**
     * The right soft key, or hiding the program, opens the in-level menu over a stopped level;
     * its entries resume, show options and help, restart the level and quit to the main menu.
     */
    @Test
    public void pauseMenuEntries() throws Exception {
        GameHarness.toMainMenu(-1);
        LevelDriver.pick(1);
        LevelDriver.waitForRunning(1);
        final PlayScreen level = LevelDriver.level();
        Player player = LevelDriver.player();

        // The right soft key opens the in-level menu, state 6.
        GameHarness.press(GameHarness.RIGHT_SOFT);
        GameHarness.waitForState(6);
        assertFalse(level.shown);
        assertTrue(GameController.showingMenu);
        // posX unchanged over 300 ms shows the level stopped under the menu.
        int x = player.posX;
        Thread.sleep(300);
        assertEquals(x, player.posX);

        // Fire on entry 0 resumes the same panel.
        GameHarness.press(GameHarness.FIRE);
        LevelDriver.waitForRunning(1);
        assertTrue(level.shown);
        assertEquals(-1, GameHarness.menuState());

        // Hiding the canvas while the level runs opens the in-level menu too, and it stays up
        // after showNotify.
        GameCanvas.instance.hideNotify();
        GameHarness.waitForState(6);
        GameCanvas.instance.showNotify();

        // Entry 2 opens options, state 4, and entry 3 help, state 2; the right soft key returns
        // from each to the in-level menu.
        choose(2);
        GameHarness.waitForState(4);
        GameHarness.press(GameHarness.RIGHT_SOFT);
        GameHarness.waitForState(6);
        choose(3);
        GameHarness.waitForState(2);
        GameHarness.press(GameHarness.RIGHT_SOFT);
        GameHarness.waitForState(6);

        // Restart goes through state 16; fire there builds a new level panel, so the wait compares
        // against the old one.
        choose(1);
        GameHarness.waitForState(16);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor("a new level panel", new GameHarness.Condition() {
            public boolean holds() {
                return LevelDriver.level() != level;
            }
        });
        LevelDriver.waitForRunning(1);

        GameHarness.press(GameHarness.RIGHT_SOFT);
        GameHarness.waitForState(6);
        // Entry 4 goes through state 5; fire there returns to the title, state 1, with no level
        // panel left.
        choose(4);
        GameHarness.waitForState(5);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitForState(1);
        assertNull(LevelDriver.level());
        GameHarness.assertNoExceptions();
    }

    // Moves down to the in-level menu's entry (0 resume ... 4 to the main menu) and fires.
    private static void choose(int entry) throws Exception {
        for (int i = 0; i < entry; i++) {
            GameHarness.press(GameHarness.DOWN);
        }
        GameHarness.press(GameHarness.FIRE);
    }
}
