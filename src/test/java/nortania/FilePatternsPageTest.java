/*
 * Checks the dialog page that edits a language's file patterns. It covers the title, the patterns
 * shown one per line, how edited text becomes patterns on OK, and that Cancel changes nothing. It
 * also checks that the page refuses anything but editing an existing patterns object.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FilePatternsPageTest {
    /**
     * The owner shell, the patterns and the collected results are fresh for each test.
     */
    private final Shell owner = new Shell(Display.getDefault());
    private final LanguagePatterns patterns = new LanguagePatterns(List.of("*.java", "*.jav"));
    private final List<Object> consumed = new ArrayList<>();

    @AfterEach
    void dispose() {
        owner.dispose();
    }

    @Test
    void showsTheLanguagesPatternsAndHandsTheEditedOnesOnOnOk() {
        // The handler is set before edit, which opens a modal dialog and returns only after it
        // closes.
        DialogDriver.onNextDialog(dialog -> {
            assertEquals("Language: Java", dialog.getText());
            Text editor = DialogDriver.find(dialog, Text.class).get(0);
            assertEquals("*.java" + Text.DELIMITER + "*.jav", editor.getText());
            // Blank lines are dropped and blanks around a pattern are trimmed, so this text yields
            // "*.java" and "*.jsp".
            editor.setText("*.java\n\n  *.jsp \n");
            DialogDriver.press(dialog, "OK");
        });
        new FilePatternsPage("Java", new UiContext(owner)).edit(patterns, consumed::add);
        // OK hands the patterns on once and updates them in place.
        assertEquals(List.of(patterns), consumed);
        assertEquals(List.of("*.java", "*.jsp"), patterns.getPatterns());
    }

    @Test
    void cancelHandsNothingOn() {
        DialogDriver.onNextDialog(dialog -> {
            // Without a language name, the title is "Default".
            assertEquals("Default", dialog.getText());
            DialogDriver.find(dialog, Text.class).get(0).setText("*.txt");
            DialogDriver.press(dialog, "Cancel");
        });
        new FilePatternsPage(null, new UiContext(owner)).edit(patterns, consumed::add);
        assertEquals(List.of(), consumed);
        // The text typed before Cancel never reaches the patterns.
        assertEquals(List.of("*.java", "*.jav"), patterns.getPatterns());
    }

    @Test
    void onlyEditingIsSupported() {
        DialogDriver.onNextDialog(dialog -> DialogDriver.press(dialog, "OK"));
        // the dialog's OK fails in the event loop, which hands the page's own error on
        SWTException error = assertThrows(SWTException.class, () -> new FilePatternsPage("Java", new UiContext(owner)).edit(null, consumed::add));
        assertEquals("Only edit is supported", error.getCause().getMessage());
        assertEquals(List.of(), consumed);
    }
}
