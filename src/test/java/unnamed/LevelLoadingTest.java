package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelLoadingTest {
    /**
     * A level pick shows the loading screen while the steps run, then the level panel runs with
     * the focus: the player on node 2, the HUD on node 3, the scene's frames decoded. Each of the
     * four level files loads so.
     */
    @Test
    public void loadsEachLevel() throws Exception {
        GameHarness.toMainMenu(-1);
        // Picks and modes pair by index: pick 1 runs mode 1, 2 mode 5, 6 mode 6, 7 mode 8.
        int[] picks = {1, 2, 6, 7};
        int[] modes = {1, 5, 6, 8};
        for (int i = 0; i < picks.length; i++) {
            LevelDriver.pick(picks[i]);
            GameHarness.waitFor("the loading screen", new GameHarness.Condition() {
                public boolean holds() {
                    // Panel 1006 is the loading screen; loadStep past 1 shows the steps have
                    // begun.
                    return GameCanvas.scene.scenes.findPanelById(1006) != null && GameStateHandler.loadStep > 1;
                }
            });
            LevelDriver.waitForRunning(modes[i]);
            SceneManager scenes = GameCanvas.scene.scenes;
            // Once the level runs, the loading panel and panel 1003 must both be gone.
            assertNull(scenes.findPanelById(1006));
            assertNull(scenes.findPanelById(1003));
            assertNotNull(LevelDriver.player());
            assertTrue(LevelDriver.level().findChild(3).findSprite(5) instanceof HudPanel);
            assertNotNull(scenes.spriteSource.cache.frames[0]);
        }
        GameHarness.assertNoExceptions();
    }
}
