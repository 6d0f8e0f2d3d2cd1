/*
 * Checks the inner-line diff of each token mode on fixed strings, printed as zero-based inclusive
 * character ranges of both sides, where an empty range ends one below its start. Also checks that
 * modes are saved and reloaded by key and listed by label.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.miratra.app.gui.Keyed;
import java.io.File;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TokenModeTest {
    private static final String A = "int foo = bar(x);";
    private static final String B = "int foo  = baz(x, y);";

    private static String diff(TokenMode mode, boolean refine, boolean disableTokenMatching, String a, String b) throws Exception {
        return mode.createStrategy(refine, disableTokenMatching).diff(a, b, ProgressMonitor.NONE).toString();
    }

    @Test
    void diffsInnerLinesInEveryMode() throws Exception {
        // In A, index 8 is "=", so 8-7 : 8-8 is B's extra blank before it; "r" at 12 meets "z" at
        // 13; and 15-14 : 16-18 inserts ", y" before ")".
        String chars = "[different[8-7 : 8-8], different[12-12 : 13-13], different[15-14 : 16-18]]";
        assertEquals(chars, diff(TokenMode.CHARACTER, false, false, A, B));
        assertEquals(chars, diff(TokenMode.CHARACTER, true, true, A, B));
        // Token modes mark whole tokens: the wider blank, "bar" and the inserted ", y".
        String tokens = "[different[7-7 : 7-8], different[10-12 : 11-13], different[15-14 : 16-18]]";
        assertEquals(tokens, diff(TokenMode.ALPHANUMERIC, false, false, A, B));
        assertEquals(tokens, diff(TokenMode.JAVA, false, false, A, B));
        assertEquals(tokens, diff(TokenMode.CPP, false, false, A, B));
        // Refining brings the token ranges back down to the character ones.
        assertEquals(chars, diff(TokenMode.ALPHANUMERIC, true, false, A, B));
        // Without token matching, blanks between matched tokens give no change.
        assertEquals("[different[10-12 : 11-13], different[15-14 : 16-18]]", diff(TokenMode.JAVA, false, true, A, B));
        // With refining as well, "bar" against "baz" narrows to "r" against "z".
        assertEquals("[different[12-12 : 13-13], different[15-14 : 16-18]]", diff(TokenMode.CPP, true, true, A, B));
        assertEquals("[]", diff(TokenMode.OFF, false, false, A, B));
        assertEquals("[]", diff(TokenMode.OFF, true, false, A, B));
        assertEquals("[]", diff(TokenMode.JAVA, false, false, A, A));

        // Identifier characters: Java joins '$' and '_', C only '_', Alphanumeric neither.
        String a = "int a_b$c;";
        String b = "int a_x$c;";
        // In "a_b$c", index 4 is "a": Java marks all of 4-8, C stops before "$" at 4-6, and
        // alphanumeric words mark only "b" at 6.
        assertEquals("[different[4-8 : 4-8]]", diff(TokenMode.JAVA, false, false, a, b));
        assertEquals("[different[4-6 : 4-6]]", diff(TokenMode.CPP, false, false, a, b));
        assertEquals("[different[6-6 : 6-6]]", diff(TokenMode.ALPHANUMERIC, false, false, a, b));
        assertEquals("[different[6-6 : 6-6]]", diff(TokenMode.CHARACTER, false, false, a, b));
        // An insertion at the end of the text is an empty range there.
        assertEquals("[different[5-4 : 5-8]]", diff(TokenMode.ALPHANUMERIC, false, false, "ab cd", "ab cd efg"));
    }

    @Test
    void savesModesByKeyAndListsThemByLabel(@TempDir File dir) throws Exception {
        File file = new File(dir, "settings.properties");
        SettingsStore store = new SettingsStore(file);
        TokenMode.saveMode(store.section("compare"), "mode", TokenMode.CPP);
        store.save();
        SettingsStore.Section section = new SettingsStore(file).section("compare");
        // A fresh store over the saved file gives back the very same CPP mode.
        assertSame(TokenMode.CPP, TokenMode.loadMode(section, "mode", TokenMode.OFF));
        // A missing key, like an unknown value such as "cobol" below, gives the default passed in.
        assertSame(TokenMode.CHARACTER, TokenMode.loadMode(section, "missing", TokenMode.CHARACTER));
        section.putString("mode", "cobol");
        assertSame(TokenMode.OFF, TokenMode.loadMode(section, "mode", TokenMode.OFF));

        // allModes returns a list that can be sorted, and Keyed.ORDER puts the modes in
        // alphabetical order of their labels.
        List modes = TokenMode.allModes();
        modes.sort(Keyed.ORDER);
        assertEquals("[Alphanumeric words, C identifiers, Character-based, Java identifiers, Off]", modes.toString());
    }
}
