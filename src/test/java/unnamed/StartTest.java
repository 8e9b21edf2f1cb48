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
        ConsoleTee.begin();
        GameHarness.start();
        waitForState(21);
        assertTrue(GameCanvas.instance.isShown());
        GameHarness.press(GameHarness.FIRE);
        assertTrue(MusicPlayer.enabled);
        waitForState(22);
        waitForState(37);
        GameHarness.waitFor("the menu images", new GameHarness.Condition() {
            public boolean holds() {
                return GameConstants.loadingDone;
            }
        });
        GameHarness.press(GameHarness.FIRE);
        waitForState(1);
        assertEquals(2, MusicPlayer.currentTrack);
        ConsoleTee.assertNoExceptions();
    }

    private static void waitForState(final int state) throws Exception {
        GameHarness.waitFor("menu state " + state, new GameHarness.Condition() {
            public boolean holds() {
                return GameHarness.menuState() == state;
            }
        });
    }
}
