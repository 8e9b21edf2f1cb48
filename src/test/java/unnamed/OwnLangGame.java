package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * The game run with a /lang of a test's own: as LanguageTest does, a class loader of its own puts
 * that test resource directory first, so the game's classes are its own copies, read and driven by
 * reflection. What the host prints on stdout is kept, e.g. its report of a platformRequest.
 */
final class OwnLangGame {
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final ClassLoader game;

    OwnLangGame(String resourceDirectory) throws Exception {
        GameHarness.captureConsole();
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                synchronized (printed) {
                    printed.write(b);
                }
                out.write(b);
            }
        }, true));
        game = new URLClassLoader(new URL[] {
            OwnLangGame.class.getResource(resourceDirectory),
            GameMidlet.class.getProtectionDomain().getCodeSource().getLocation(),
            org.microemu.app.Headless.class.getProtectionDomain().getCodeSource().getLocation()
        }, ClassLoader.getSystemClassLoader().getParent());
        game.loadClass("org.microemu.app.Headless").getMethod("main", String[].class).invoke(null, (Object) GameHarness.HOST_ARGS);
    }

    Object get(String className, Object object, String name) throws Exception {
        Field field = game.loadClass(className).getField(name);
        return field.get(object);
    }

    /** The shown menu screen (MenuScreen), or null. */
    Object screen() throws Exception {
        Object controller = get("unnamed.GameStateHandler", null, "currentScreen");
        return controller == null ? null : get("unnamed.GameController", controller, "state");
    }

    int menuState() throws Exception {
        Object state = screen();
        return state == null ? -1 : ((Integer) get("unnamed.Panel", state, "spacing")).intValue();
    }

    void waitForState(final int state) throws Exception {
        GameHarness.waitFor("menu state " + state, new GameHarness.Condition() {
            public boolean holds() {
                try {
                    return menuState() == state;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    void press(int keyCode) throws Exception {
        Object canvas = get("unnamed.GameCanvas", null, "instance");
        canvas.getClass().getMethod("keyPressed", int.class).invoke(canvas, keyCode);
        Thread.sleep(120);
        canvas.getClass().getMethod("keyReleased", int.class).invoke(canvas, keyCode);
        Thread.sleep(200);
    }

    /** From the sound question (answered no) to the main menu. */
    void soundOffToMainMenu() throws Exception {
        waitForState(21);
        press(GameHarness.RIGHT_SOFT);
        waitForState(37);
        GameHarness.waitFor("the menu images", new GameHarness.Condition() {
            public boolean holds() {
                try {
                    return ((Boolean) get("unnamed.GameConstants", null, "loadingDone")).booleanValue();
                } catch (Exception e) {
                    return false;
                }
            }
        });
        press(GameHarness.FIRE);
        waitForState(1);
    }

    /** Down on the main menu until the named button is selected, then fire. */
    void choose(String button) throws Exception {
        Object wanted = get("unnamed.MenuScreen", screen(), button);
        if (wanted == null) {
            throw new AssertionError(button + " is not in the menu");
        }
        for (int i = 0; i < 10 && get("unnamed.MenuScreen", screen(), "selectedItem") != wanted; i++) {
            press(GameHarness.DOWN);
        }
        press(GameHarness.FIRE);
    }

    /** Waits for the host's report that the MIDlet asked it to open the URL. */
    void waitForPlatformRequest(String url) throws Exception {
        final String line = "MIDlet requests that the device handle the following URL: " + url;
        GameHarness.waitFor("a platformRequest of " + url, new GameHarness.Condition() {
            public boolean holds() {
                synchronized (printed) {
                    return new String(printed.toByteArray()).indexOf(line) >= 0;
                }
            }
        });
    }

    boolean midletEnded() throws Exception {
        Object midlet = get("norrelin.PlatformMIDlet", null, "activeInstance");
        return game.loadClass("org.microemu.MIDletBridge").getMethod("getMIDletContext", game.loadClass("javax.microedition.midlet.MIDlet"))
                .invoke(null, midlet) == null;
    }
}
