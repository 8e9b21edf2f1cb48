/*
 * Plays level pick 1 and checks step by step that the player and the camera advance, that the
 * timer falls, and that the right key, a held up key and a held fire key start a gallop, a lane
 * change and a jump. Each step waits on a condition because the game advances apart from the test.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelRunTest {
    /**
     * The player runs with the camera behind it while the time counts down; the keys gallop (once
     * the gallop pick-up is taken), change lane and jump.
     */
    @Test
    public void playerRunsAndAnswersKeys() throws Exception {
        GameHarness.toMainMenu(-1);
        LevelDriver.pick(1);
        LevelDriver.waitForRunning(1);
        final Player player = LevelDriver.player();
        final Config field = LevelDriver.level().findChild(2);
        final int startX = player.posX;
        GameHarness.waitFor("the player to run", new GameHarness.Condition() {
            public boolean holds() {
                return player.posX > startX + 60 && field.cameraX > 0;
            }
        });
        // The countdown has started once timeLeft is below the entry levelTimes[0].
        assertTrue(GameData.timeLeft < GameData.levelTimes[0]);

        GameHarness.waitFor("the gallop pick-up", new GameHarness.Condition() {
            public boolean holds() {
                // A stunTimer filled to getMaxStun marks the gallop pick-up as taken, and RIGHT
                // only gallops after that.
                return GameData.stunTimer == player.getMaxStun();
            }
        });
        GameHarness.press(GameHarness.RIGHT);
        GameHarness.waitFor("a gallop", new GameHarness.Condition() {
            public boolean holds() {
                // selectedIndex 2 and a stunTimer below the maximum show that the gallop began and
                // is using up the timer.
                return player.selectedIndex == 2 && GameData.stunTimer < player.getMaxStun();
            }
        });

        final int lane = player.count;
        // The key is held with keyPressed instead of press, so the player keeps moving until count
        // has dropped by at least 12.
        GameCanvas.instance.keyPressed(GameHarness.UP);
        GameHarness.waitFor("a lane up", new GameHarness.Condition() {
            public boolean holds() {
                return player.count <= lane - 12;
            }
        });
        GameCanvas.instance.keyReleased(GameHarness.UP);

        GameCanvas.instance.keyPressed(GameHarness.FIRE);
        GameHarness.waitFor("a jump", new GameHarness.Condition() {
            public boolean holds() {
                // A negative counter means the player is in the air.
                return player.counter < 0;
            }
        });
        GameCanvas.instance.keyReleased(GameHarness.FIRE);
        GameHarness.waitFor("the landing", new GameHarness.Condition() {
            public boolean holds() {
                // The landing counts once counter is back at 0 and playerState is 100.
                return player.counter == 0 && player.playerState == 100;
            }
        });
        GameHarness.assertNoExceptions();
    }
}
