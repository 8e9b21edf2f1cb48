package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelGameOverTest {
    /**
     * Run down into the patch of hazards below the lane, the player loses its last half heart:
     * the level freezes under the game-over overlay, and fire opens the in-level menu.
     */
    @Test
    public void energyRunsOut() throws Exception {
        GameHarness.toMainMenu(-1);
        LevelDriver.pick(1);
        LevelDriver.waitForRunning(1);
        final Player player = LevelDriver.player();
        // count is the player's lane position; 24 is two lanes of 12, as one lane up moves it by
        // 12 in LevelRunTest.
        final int lane = player.count;
        // Held, not pressed and released, so the player keeps moving down until the wait ends.
        GameCanvas.instance.keyPressed(GameHarness.DOWN);
        GameHarness.waitFor("two lanes down", new GameHarness.Condition() {
            public boolean holds() {
                return player.count >= lane + 24;
            }
        });
        GameCanvas.instance.keyReleased(GameHarness.DOWN);
        final PlayScreen level = LevelDriver.level();
        GameHarness.waitFor("game over", new GameHarness.Condition() {
            public boolean holds() {
                return GameData.showGameOver && level.state == 2;
            }
        });
        assertEquals(0, GameData.lives);
        // posX unchanged over 300 ms shows the level frozen under the overlay.
        int x = player.posX;
        Thread.sleep(300);
        assertEquals(x, player.posX);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitForState(6);
        GameHarness.assertNoExceptions();
    }
}
