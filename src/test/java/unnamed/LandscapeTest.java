package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

public class LandscapeTest {
    /**
     * On a screen wider than tall the canvas shows the orientation notice, white on black, in
     * place of the game, and the keys do not reach the game; turned upright, the game goes on, from
     * the interrupted screen when a menu was up.
     */
    @Test
    public void landscapeScreenShowsTheNotice() throws Exception {
        // The resizable-device flag and its 320 by 240 size go before the host's own arguments, so
        // the program starts on a screen wider than tall.
        String[] args = new String[GameHarness.HOST_ARGS.length + 3];
        args[0] = "--resizableDevice";
        args[1] = "320";
        args[2] = "240";
        System.arraycopy(GameHarness.HOST_ARGS, 0, args, 3, GameHarness.HOST_ARGS.length);
        GameHarness.start(args);
        Thread.sleep(500);
        Image screen = Image.createImage(320, 240);
        GameCanvas.instance.paint(screen.getGraphics());
        int[] row = new int[320];
        screen.getRGB(row, 0, 320, 0, 0, 320, 1);
        // The middle pixel of the top row must be black, the notice background rather than the
        // game.
        assertEquals(0, row[160] & 0xFFFFFF);
        boolean text = false;
        // Any pure white pixel in rows 100 to 124 counts as notice text; the alpha byte is masked
        // off before comparing.
        for (int y = 100; y < 125 && !text; y++) {
            screen.getRGB(row, 0, 320, 0, y, 320, 1);
            for (int x = 0; x < 320; x++) {
                text |= (row[x] & 0xFFFFFF) == 0xFFFFFF;
            }
        }
        assertTrue(text);

        turn(240, 320);
        GameHarness.waitForState(21);
        turn(320, 240);
        Thread.sleep(300);
        // Pressed while landscape, this key must not reach the game, so turned upright the game is
        // still paused.
        GameHarness.press(GameHarness.RIGHT_SOFT);
        turn(240, 320);
        Thread.sleep(500);
        assertTrue(GameConstants.paused);
        GameHarness.press(GameHarness.RIGHT_SOFT);
        assertFalse(GameConstants.paused);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitForState(22);
        GameHarness.assertNoExceptions();
    }

    // Turns the host's screen, as resizing the emulator window does.
    private static void turn(int width, int height) {
        // The display rectangle and the paintable area both take the new size before sizeChanged,
        // so the canvas reads the new width and height.
        J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        display.setDisplayRectangle(new Rectangle(0, 0, width, height));
        display.setDisplayPaintable(new Rectangle(0, 0, width, height));
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
        GameCanvas.instance.repaint();
    }
}
