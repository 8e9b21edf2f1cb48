package unnamed;

import org.junit.Test;

public class MenuDemoTest {
    /**
     * With demo in /lang (test data, menu-demo/lang) the demo lines come first; confirming Exit
     * shows the full-version text, whose fire hands demoURL__en to platformRequest and whose back
     * ends the MIDlet.
     */
    @Test
    public void demoModeEndsWithTheFullVersionLink() throws Exception {
        OwnLangGame game = new OwnLangGame("/menu-demo/");
        // State 34 shows the demo lines first; fire passes on to the sound question.
        game.waitForState(34);
        game.press(GameHarness.FIRE);
        game.soundOffToMainMenu();
        game.choose("exitButton");
        game.waitForState(5);
        // Left soft confirms the exit; in demo mode the full-version text, state 12, comes before
        // the end.
        game.press(GameHarness.LEFT_SOFT);
        game.waitForState(12);
        game.press(GameHarness.FIRE);
        // Fire there hands the demoURL__en entry to platformRequest.
        game.waitForPlatformRequest("http://demo.example/");
        game.press(GameHarness.RIGHT_SOFT);
        GameHarness.waitFor("the MIDlet to end", new GameHarness.Condition() {
            public boolean holds() {
                try {
                    // An exception from the check counts as not ended yet, so waitFor keeps
                    // trying.
                    return game.midletEnded();
                } catch (Exception e) {
                    return false;
                }
            }
        });
        GameHarness.assertNoExceptions();
    }
}
