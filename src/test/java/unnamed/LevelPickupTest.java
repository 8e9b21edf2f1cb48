/*
 * Starts level pick 1 and, with no key input, watches the HUD counters change as the player meets
 * the pick-up and then the hazard.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelPickupTest {
    /** The energy pick-up, met at full energy, scores; the hazard takes a half heart. */
    @Test
    public void pickupAndHazardChangeTheHud() throws Exception {
        GameHarness.toMainMenu(-1);
        LevelDriver.pick(1);
        LevelDriver.waitForRunning(1);
        assertEquals(6, GameData.lives);
        assertEquals(0, GameData.bonus);
        // The pick-up is found by id 11 on node 2 before waiting, so that the condition can also
        // see its selectedIndex turn to 1.
        final Sprite pickup = LevelDriver.level().findChild(2).findSprite(11);
        GameHarness.waitFor("the pick-up", new GameHarness.Condition() {
            public boolean holds() {
                return GameData.bonus == 100 && pickup.selectedIndex == 1;
            }
        });
        // Lives still at 6 show that the pick-up, met at full energy, scored instead of adding
        // energy.
        assertEquals(6, GameData.lives);
        GameHarness.waitFor("the hazard", new GameHarness.Condition() {
            public boolean holds() {
                return GameData.lives == 5;
            }
        });
        assertEquals(100, GameData.bonus);
        GameHarness.assertNoExceptions();
    }
}
