package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import org.microemu.MIDletBridge;

import norrelin.PlatformMIDlet;

/**
 * Options, help, about and exit, chosen from the main menu one after the other in one run; each
 * test starts and ends on the main menu, and exit, which ends the MIDlet, comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuEntriesTest {
    /**
     * One start for the whole class; each test relies on the one before to leave the main menu up,
     * which is why the names fix the order.
     */
    @BeforeClass
    public static void start() throws Exception {
        GameHarness.toMainMenu(-1);
    }

    /** Fire toggles sound, and the music starts or stops at once; back leads to the main menu. */
    @Test
    public void a_optionsToggleSound() throws Exception {
        MenuDriver.choose(MenuDriver.screen().optionsButton);
        GameHarness.waitForState(4);
        // Sound starts off here; each fire flips enabled and creates or drops the player at once.
        assertFalse(MusicPlayer.enabled);
        GameHarness.press(GameHarness.FIRE);
        assertTrue(MusicPlayer.enabled);
        assertNotNull(MusicPlayer.player);
        GameHarness.press(GameHarness.FIRE);
        assertFalse(MusicPlayer.enabled);
        assertNull(MusicPlayer.player);
        GameHarness.press(GameHarness.RIGHT_SOFT);
        GameHarness.waitForState(1);
    }

    /** Down and up scroll a help text longer than the screen (set here as test data). */
    @Test
    public void b_helpScrolls() throws Exception {
        // Thirty lines are more than the screen holds, so down must scroll; the titles stay
        // replaced for the rest of the run.
        GameConstants.titles = new String[30];
        for (int i = 0; i < GameConstants.titles.length; i++) {
            GameConstants.titles[i] = "line " + i;
        }
        MenuDriver.choose(MenuDriver.screen().helpButton);
        GameHarness.waitForState(2);
        GameHarness.waitFor("the help text", new GameHarness.Condition() {
            public boolean holds() {
                return MenuDriver.screen().introDone;
            }
        });
        GameHarness.press(GameHarness.DOWN);
        int scrolled = MenuDriver.screen().titleList.scrollOffset;
        assertTrue(scrolled > 0);
        GameHarness.press(GameHarness.UP);
        assertTrue(MenuDriver.screen().titleList.scrollOffset < scrolled);
        GameHarness.press(GameHarness.RIGHT_SOFT);
        GameHarness.waitForState(1);
    }

    /** The credits carry the MIDlet-Version where "$" stood; *, 5, 9, 8, 4, # there toggles the cheats. */
    @Test
    public void c_aboutShowsVersionAndTakesCheatKeys() throws Exception {
        // Kept because the key sequence toggles the cheats rather than setting them.
        boolean cheats = GameConfig.enabled;
        // quitButton leads to the about screen, state 3.
        MenuDriver.choose(MenuDriver.screen().quitButton);
        GameHarness.waitForState(3);
        assertTrue(MenuDriver.screen().creditsList.lines[0].endsWith(" 1.0.0"));
        GameHarness.press(Canvas.KEY_STAR);
        GameHarness.pressNum(5);
        GameHarness.pressNum(9);
        GameHarness.pressNum(8);
        GameHarness.pressNum(4);
        GameHarness.press(Canvas.KEY_POUND);
        assertEquals(!cheats, GameConfig.enabled);
        GameHarness.press(GameHarness.RIGHT_SOFT);
        GameHarness.waitForState(1);
    }

    /** Exit asks first: back returns to the main menu, yes ends the MIDlet. */
    @Test
    public void d_exitAsksThenEnds() throws Exception {
        MenuDriver.choose(MenuDriver.screen().exitButton);
        GameHarness.waitForState(5);
        // Right soft backs out to the main menu; left soft below is yes.
        GameHarness.press(GameHarness.RIGHT_SOFT);
        GameHarness.waitForState(1);
        MenuDriver.choose(MenuDriver.screen().exitButton);
        GameHarness.waitForState(5);
        GameHarness.press(GameHarness.LEFT_SOFT);
        GameHarness.waitFor("the MIDlet to end", new GameHarness.Condition() {
            public boolean holds() {
                // With no MIDlet context left for the active instance, the MIDlet has ended.
                return MIDletBridge.getMIDletContext(PlatformMIDlet.activeInstance) == null;
            }
        });
        GameHarness.assertNoExceptions();
    }
}
