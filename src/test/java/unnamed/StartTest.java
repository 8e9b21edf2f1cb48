package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    /**
     * The host starts the MIDlet: the game thread runs frames and paints, and the keys lead from
     * the sound question (fire: sound on) through the logos and the loading screen to the main
     * menu, with the menu music on.
     */
    @Test
    public void startsToTheMainMenu() throws Exception {
        GameHarness.captureConsole();
        GameHarness.start();
        GameHarness.waitForState(21);
        assertTrue(GameCanvas.instance.isShown());
        GameHarness.press(GameHarness.FIRE);
        assertTrue(MusicPlayer.enabled);
        GameHarness.waitForState(22);
        GameHarness.waitForState(37);
        GameHarness.waitFor("the menu images", new GameHarness.Condition() {
            public boolean holds() {
                return GameConstants.loadingDone;
            }
        });
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitForState(1);
        assertEquals(2, MusicPlayer.currentTrack);
        GameHarness.assertNoExceptions();
    }
}
