package unnamed;

import org.junit.Test;

public class MenuLinksTest {
    /**
     * With portalURL and disneyURL in /lang (test data, menu-links/lang) the main menu offers the
     * portal and partner buttons; each asks first, and fire hands its own URL to platformRequest
     * and returns to the main menu.
     */
    @Test
    public void portalAndPartnerOpenTheirUrls() throws Exception {
        OwnLangGame game = new OwnLangGame("/menu-links/");
        game.soundOffToMainMenu();
        game.choose("portalButton");
        game.waitForState(8);
        game.press(GameHarness.FIRE);
        game.waitForPlatformRequest("http://portal.example/");
        game.waitForState(1);
        game.choose("partnerButton");
        game.waitForState(9);
        game.press(GameHarness.FIRE);
        game.waitForPlatformRequest("http://partner.example/");
        game.waitForState(1);
        GameHarness.assertNoExceptions();
    }
}
