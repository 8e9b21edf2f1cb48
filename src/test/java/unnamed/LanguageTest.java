package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

/**
 * The language picker. The game reads the fixed name "/lang", so here it runs from a class loader
 * of its own whose class path puts the test's /lang2/ files (languages en and zz) first; the game's
 * classes are then its own copies, read by reflection.
 */
public class LanguageTest {
    private static ClassLoader game;

    /** With two languages the picker comes first; down and fire choose zz, whose strings follow. */
    @Test
    public void pickerChoosesTheLanguage() throws Exception {
        ConsoleTee.begin();
        game = new URLClassLoader(new URL[] {
            LanguageTest.class.getResource("/lang2/"),
            GameMidlet.class.getProtectionDomain().getCodeSource().getLocation(),
            org.microemu.app.Headless.class.getProtectionDomain().getCodeSource().getLocation()
        }, ClassLoader.getSystemClassLoader().getParent());
        game.loadClass("org.microemu.app.Headless").getMethod("main", String[].class).invoke(null, (Object) new String[] {
            "--usesystemclassloader", "--propertiesjad", "src/main/jad/norrelin.jad", "norrelin.PlatformMIDlet"});
        waitForState(20);
        press(GameHarness.DOWN);
        press(GameHarness.FIRE);
        waitForState(21);
        assertEquals(1, get("unnamed.GameMidlet", null, "langIndex"));
        assertEquals("Sound on?", ((String[]) get("unnamed.GameMidlet", null, "strings"))[0]);
        ConsoleTee.assertNoExceptions();
    }

    private static Object get(String className, Object object, String name) throws Exception {
        Field field = game.loadClass(className).getField(name);
        return field.get(object);
    }

    private static int menuState() throws Exception {
        Object controller = get("unnamed.GameStateHandler", null, "currentScreen");
        Object state = controller == null ? null : get("unnamed.GameController", controller, "state");
        return state == null ? -1 : ((Integer) get("unnamed.Panel", state, "spacing")).intValue();
    }

    private static void waitForState(final int state) throws Exception {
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

    private static void press(int keyCode) throws Exception {
        Object canvas = get("unnamed.GameCanvas", null, "instance");
        canvas.getClass().getMethod("keyPressed", int.class).invoke(canvas, keyCode);
        Thread.sleep(120);
        canvas.getClass().getMethod("keyReleased", int.class).invoke(canvas, keyCode);
        Thread.sleep(200);
    }
}
