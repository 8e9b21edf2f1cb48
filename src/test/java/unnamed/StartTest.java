package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    /** The host starts the MIDlet: the game thread runs frames and paints the first one. */
    @Test
    public void startsAndPaints() throws Exception {
        GameHarness.start();
        GameHarness.waitFor("start-up to run", new GameHarness.Condition() {
            public boolean holds() {
                return GameMidlet.langCount >= 0 && GameStateHandler.currentScreen != null;
            }
        });
        assertTrue(GameCanvas.instance.isShown());
        GameHarness.assertNoExceptions();
    }
}
