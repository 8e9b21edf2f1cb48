package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LanguageTest {
    /**
     * With two languages (the test's /lang2/: en and zz) the picker comes first; down and fire
     * choose zz, whose strings follow.
     */
    @Test
    public void pickerChoosesTheLanguage() throws Exception {
        // Languages come from the test's /lang2/; with two of them the game stops at the picker,
        // state 20.
        OwnLangGame game = new OwnLangGame("/lang2/");
        game.waitForState(20);
        game.press(GameHarness.DOWN);
        game.press(GameHarness.FIRE);
        game.waitForState(21);
        // Index 1 is the second language, zz, reached by one press down.
        assertEquals(1, game.get("unnamed.GameMidlet", null, "langIndex"));
        assertEquals("Sound on?", ((String[]) game.get("unnamed.GameMidlet", null, "strings"))[0]);
        GameHarness.assertNoExceptions();
    }
}
