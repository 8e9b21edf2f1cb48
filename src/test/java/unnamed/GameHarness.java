package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's headless host (surefire forks a JVM per
 * test class) and drives it by key codes, as the emulator's keyboard does.
 */
public final class GameHarness {
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    private static final ByteArrayOutputStream errors = new ByteArrayOutputStream();

    public interface Condition {
        boolean holds();
    }

    public static void start() throws Exception {
        final PrintStream err = System.err;
        System.setErr(new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                errors.write(b);
                err.write(b);
            }
        }, true));
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", "src/main/jad/norrelin.jad", "norrelin.PlatformMIDlet"});
        waitFor("game thread", new Condition() {
            public boolean holds() {
                return GameCanvas.scene != null;
            }
        });
    }

    public static void waitFor(String what, Condition condition) throws Exception {
        for (int i = 0; i < 300 && !condition.holds(); i++) {
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for " + what, condition.holds());
    }

    /** Presses and releases a key, then lets a few frames run. */
    public static void press(int keyCode) throws Exception {
        GameCanvas.instance.keyPressed(keyCode);
        Thread.sleep(120);
        GameCanvas.instance.keyReleased(keyCode);
        Thread.sleep(200);
    }

    public static void pressNum(int digit) throws Exception {
        press(Canvas.KEY_NUM0 + digit);
    }

    /** The menu state shown now, or -1 when no menu is up. */
    public static int menuState() {
        GameController c = GameStateHandler.currentScreen;
        return c == null || c.state == null ? -1 : c.state.spacing;
    }

    public static void assertNoExceptions() {
        String text = new String(errors.toByteArray());
        assertFalse("exception on the console:\n" + text, text.indexOf("Exception") >= 0);
    }
}
