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
    static final String[] HOST_ARGS = {"--usesystemclassloader", "--propertiesjad", "src/main/jad/norrelin.jad", "norrelin.PlatformMIDlet"};
    private static ByteArrayOutputStream errors;

    public interface Condition {
        boolean holds();
    }

    public static void start() throws Exception {
        start(HOST_ARGS);
    }

    public static void start(String[] hostArgs) throws Exception {
        captureConsole();
        org.microemu.app.Headless.main(hostArgs);
        waitFor("game thread", new Condition() {
            public boolean holds() {
                // A scene appears only once the game thread runs, so this marks startup done.
                return GameCanvas.scene != null;
            }
        });
    }

    /**
     * Starts the game, answers the sound question (no, or yes with sound) and goes on to the main
     * menu. The saved progress is read before the sound question; levelsOpen (or -1 to keep it)
     * replaces it there, before the menu images and the level cards are loaded.
     */
    public static void toMainMenu(int levelsOpen) throws Exception {
        toMainMenu(levelsOpen, false);
    }

    public static void toMainMenu(int levelsOpen, boolean sound) throws Exception {
        start();
        // State 21 is the sound question; saved progress is already read, so levelsOpen overrides
        // it before the menu images load.
        waitForState(21);
        if (levelsOpen >= 0) {
            GameData.levelCount = levelsOpen;
        }
        // FIRE answers yes with sound, the right soft key answers no.
        press(sound ? FIRE : RIGHT_SOFT);
        waitForState(37);
        waitFor("the menu images", new Condition() {
            public boolean holds() {
                return GameConstants.loadingDone;
            }
        });
        // FIRE goes on only after the menu images finished loading; state 1 is the main menu.
        press(FIRE);
        waitForState(1);
    }

    /** Keeps a copy of stderr from here on, for assertNoExceptions. */
    static void captureConsole() {
        // Once per JVM: a second call would wrap the copying stream again and double every byte.
        if (errors != null) {
            return;
        }
        errors = new ByteArrayOutputStream();
        final PrintStream err = System.err;
        System.setErr(new PrintStream(new java.io.OutputStream() {
            // Each byte goes to the buffer and to the real stderr, so the console still shows it.
            public void write(int b) {
                errors.write(b);
                err.write(b);
            }
        }, true));
    }

    public static void waitFor(String what, Condition condition) throws Exception {
        // At most 300 polls of 50 ms, about 15 seconds.
        for (int i = 0; i < 300 && !condition.holds(); i++) {
            Thread.sleep(50);
        }
        // Checked once more, so a condition that turned true after the last poll passes.
        assertTrue("timed out waiting for " + what, condition.holds());
    }

    public static void waitForState(final int state) throws Exception {
        waitFor("menu state " + state, new Condition() {
            public boolean holds() {
                return menuState() == state;
            }
        });
    }

    /** Presses and releases a key, then lets a few frames run. */
    public static void press(int keyCode) throws Exception {
        GameCanvas.instance.keyPressed(keyCode);
        // Held down so the game loop sees the key before it is released.
        Thread.sleep(120);
        GameCanvas.instance.keyReleased(keyCode);
        Thread.sleep(200);
    }

    public static void pressNum(int digit) throws Exception {
        // MIDP number key codes are consecutive from KEY_NUM0, e.g. 5 gives KEY_NUM0 + 5.
        press(Canvas.KEY_NUM0 + digit);
    }

    /** The menu state shown now, or -1 when no menu is up. */
    public static int menuState() {
        GameController c = GameStateHandler.currentScreen;
        return c == null || c.state == null ? -1 : c.state.spacing;
    }

    /**
     * Nothing printed an exception on stderr. The host's own report of a missing sound device (the
     * MidiUnavailableException it catches on a machine with no audio line) is not the game's.
     */
    public static void assertNoExceptions() {
        StringBuffer kept = new StringBuffer();
        boolean inSoundReport = false;
        String[] lines = new String(errors.toByteArray()).split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.startsWith("javax.sound.midi.MidiUnavailableException")) {
                inSoundReport = true;
            } else if (!(inSoundReport && (line.startsWith("\t") || line.startsWith("Caused by: ")))) {
                inSoundReport = false;
                kept.append(line).append('\n');
            }
        }
        // Any kept line containing Exception fails the test.
        assertFalse("exception on the console:\n" + kept, kept.toString().indexOf("Exception") >= 0);
    }
}
