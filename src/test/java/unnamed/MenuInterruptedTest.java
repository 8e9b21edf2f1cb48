package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuInterruptedTest {
    /**
     * Hidden and shown again while a menu is up, the program shows the interrupted screen with the
     * music stopped; only the right soft key goes on, and it brings the music back on the main
     * menu but not on the in-level menu. The loading back to the title is not interrupted.
     */
    @Test
    public void hiddenMenuShowsTheInterruptedScreen() throws Exception {
        // The true argument leaves the music playing on the main menu, as the next assertion
        // needs.
        GameHarness.toMainMenu(-1, true);
        assertNotNull(MusicPlayer.player);
        Widget selected = MenuDriver.screen().selectedItem;
        hideAndShow(true);
        // Down and fire on the interrupted screen must change nothing: still menu 1, the same item
        // selected, the music stopped.
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(1, GameHarness.menuState());
        assertSame(selected, MenuDriver.screen().selectedItem);
        assertNull(MusicPlayer.player);
        GameHarness.press(GameHarness.RIGHT_SOFT);
        assertFalse(GameConstants.paused);
        assertNotNull(MusicPlayer.player);
        // Going on from the main menu brings back track 2.
        assertEquals(2, MusicPlayer.currentTrack);

        LevelDriver.pick(1);
        LevelDriver.waitForRunning(1);
        GameHarness.press(GameHarness.RIGHT_SOFT);
        GameHarness.waitForState(6);
        // Only the canvas is hidden here; after going on, the in-level menu keeps the music off.
        hideAndShow(false);
        GameHarness.press(GameHarness.FIRE);
        // Fire on the interrupted screen is ignored, so the in-level menu is still up.
        assertEquals(6, GameHarness.menuState());
        GameHarness.press(GameHarness.RIGHT_SOFT);
        assertFalse(GameConstants.paused);
        assertNull(MusicPlayer.player);
        // Fire on entry 0 resumes the level.
        GameHarness.press(GameHarness.FIRE);
        LevelDriver.waitForRunning(1);

        // Hidden during the loading back to the title (quit from the in-level menu), the game
        // still goes on to the main menu.
        GameHarness.press(GameHarness.RIGHT_SOFT);
        GameHarness.waitForState(6);
        // Four presses down reach entry 4; state 5 then asks before leaving the level.
        for (int i = 0; i < 4; i++) {
            GameHarness.press(GameHarness.DOWN);
        }
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitForState(5);
        // Fire is held through the hide and show: pressed to confirm, then released only after
        // showNotify, while state 38 loads back to the title.
        GameCanvas.instance.keyPressed(GameHarness.FIRE);
        GameHarness.waitForState(38);
        GameCanvas.instance.hideNotify();
        Thread.sleep(300);
        GameCanvas.instance.showNotify();
        GameCanvas.instance.keyReleased(GameHarness.FIRE);
        GameHarness.waitForState(1);
        // A hide during the loading must not leave the game paused.
        assertFalse(GameConstants.paused);
        GameHarness.assertNoExceptions();
    }

    /**
     * As the host does when the program goes to the background and comes back: the emulator
     * window, minimized and restored, pauses and starts the MIDlet; others hide and show the
     * canvas.
     */
    private static void hideAndShow(boolean window) throws Exception {
        if (window) {
            MIDletBridge.getMIDletAccess().pauseApp();
        } else {
            GameCanvas.instance.hideNotify();
        }
        GameHarness.waitFor("the interrupted screen", new GameHarness.Condition() {
            public boolean holds() {
                return GameConstants.paused;
            }
        });
        if (window) {
            MIDletBridge.getMIDletAccess().startApp();
        } else {
            GameCanvas.instance.showNotify();
        }
        // Still paused 200 ms after being shown again: showing alone never dismisses the
        // interrupted screen.
        Thread.sleep(200);
        assertTrue(GameConstants.paused);
    }
}
