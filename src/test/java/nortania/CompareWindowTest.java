/*
 * Runs the full compare window from Main.openCompare on files written to a temporary directory. It
 * checks what the user sees: the status line, both text panes, highlights, tooltips, moving
 * between changes and pairs, compare options and remembered settings. Each open adds a new shell,
 * and the helpers read the newest one; the teardown disposes them all after each test. Results
 * arrive asynchronously, so tests wait for the status text before asserting.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompareWindowTest {
    private final Display display = Display.getDefault();
    private final List<Shell> shells = new ArrayList<>();
    @TempDir
    Path dir;

    @AfterEach
    void close() {
        shells.forEach(Shell::dispose);
    }

    private File file(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toFile();
    }

    /**
     * Opens the compare window on pairs of files named left, right, left2, right2...
     */
    private ActionRegistry open(SettingsStore settings, String... names) {
        // Names are taken two at a time as a left and a right file, so an odd count fails on the
        // last name.
        List pairs = new ArrayList();
        for (int i = 0; i < names.length; i += 2) {
            pairs.add(List.of(dir.resolve(names[i]).toFile(), dir.resolve(names[i + 1]).toFile()));
        }
        Shell shell = new Shell(display);
        shells.add(shell);
        ActionRegistry actions = Main.openCompare(shell, settings, pairs);
        shell.open();
        return actions;
    }

    private SettingsStore settings() {
        return new SettingsStore(dir.resolve("settings.properties").toFile());
    }

    private String status() {
        // The first CLabel found in the newest window holds the status text.
        return String.valueOf(DialogDriver.find(shells.get(shells.size() - 1), CLabel.class).get(0).getText());
    }

    private QStyledText side(int index) {
        // Index 0 is the left pane and 1 the right, in widget tree order.
        return DialogDriver.find(shells.get(shells.size() - 1), QStyledText.class).get(index);
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                Thread.sleep(5);
            }
        }
        // After the condition holds, the events still queued are handled too, so the updates that
        // follow it have run. The status text serves as the failure message.
        while (display.readAndDispatch()) {
        }
        assertTrue(condition.getAsBoolean(), status());
    }

    private void waitForStatus(String text) throws InterruptedException {
        waitFor(() -> status().equals(text));
    }

    private int caretLine(int index) {
        return side(index).getLineAtOffset(side(index).getCaretOffset());
    }

    @Test
    void comparesTwoFilesAndShowsTheErrorOfAMissingOne() throws Exception {
        file("a.txt", "same\nold text\ngone\nend\n");
        file("b.txt", "same\nnew text\nend\nadded\n");
        open(settings(), "a.txt", "b.txt");
        waitForStatus("Pair 1 of 1: 3 changes");
        assertEquals("same\nold text\ngone\nend\n", side(0).getText());
        assertEquals("same\nnew text\nend\nadded\n", side(1).getText());
        assertEquals("old", side(0).getHighlightedTextAt(side(0).getOffsetAtLine(1) + 1));
        // over the right half of the last changed character, the tooltip of its change
        Rectangle last = side(0).getTextBounds(side(0).getOffsetAtLine(1) + 2, side(0).getOffsetAtLine(1) + 2);
        Event hover = new Event();
        hover.x = last.x + last.width * 3 / 4;
        hover.y = last.y + last.height / 2;
        side(0).notifyListeners(SWT.MouseHover, hover);
        // The tooltip is a child shell of the first window, found by its "name" data.
        Shell tooltip = List.of(shells.get(0).getShells()).stream().filter(shell -> "tooltip".equals(shell.getData("name"))).findFirst().orElseThrow();
        assertEquals("old", ((StyledText) tooltip.getChildren()[0]).getText());
        // an edit is compared again, and the status line counts its changes
        side(1).replaceTextRange(side(1).getOffsetAtLine(1), 3, "old");
        waitForStatus("Pair 1 of 1: 2 changes");

        open(settings(), "a.txt", "missing.txt");
        waitFor(() -> status().startsWith("File not found: "));
        assertEquals("same\nold text\ngone\nend\n", side(0).getText());
        // The missing right file shows as an empty, read-only pane.
        assertEquals("", side(1).getText());
        assertFalse(side(1).getEditable());
    }

    @Test
    void navigatesFromChangeToChangeAndOnToTheNextPair() throws Exception {
        file("a.txt", "same\nold text\ngone\nend\n");
        file("b.txt", "same\nnew text\nend\nadded\n");
        file("c.txt", "x\ny\n");
        file("d.txt", "x\nz\ny\n");
        ActionRegistry actions = open(settings(), "a.txt", "b.txt", "c.txt", "d.txt");
        UiAction next = actions.get(CompareActions.NEXT_CHANGE);
        UiAction previous = actions.get(CompareActions.PREVIOUS_CHANGE);
        waitForStatus("Pair 1 of 2: 3 changes");
        assertEquals(1, caretLine(0));

        next.activate();
        assertEquals(2, caretLine(0));
        next.activate();
        assertEquals(List.of(4, 3), List.of(caretLine(0), caretLine(1)));
        next.activate();
        waitForStatus("Pair 2 of 2: 1 changes");
        assertEquals(1, caretLine(1));
        next.activate();
        // After the last change of the last pair, the status line reads this message.
        assertEquals("No more changes.", status());

        previous.activate();
        waitForStatus("Pair 1 of 2: 3 changes");
        // Going back from pair 2 lands on the last change of pair 1, not its first.
        assertEquals(4, caretLine(0));

        // a pair given twice is numbered by its place and shown from its first change, where the
        // removed line is the current change, not the changed block beside it on the right
        file("e.txt", "one\ntwo\nthree old\nfour\n");
        file("f.txt", "one\nthree new\nfour\nfive\n");
        next = open(settings(), "e.txt", "f.txt", "e.txt", "f.txt").get(CompareActions.NEXT_CHANGE);
        // The three changes are "two" removed, "three old" changed to "three new", and "five"
        // added.
        waitForStatus("Pair 1 of 2: 3 changes");
        assertEquals(new DiffPalette().getChangedHighlight().getRGB(), DialogDriver.pixel(side(0), 2, side(0).getLinePixel(2) + 3));
        for (int i = 0; i < 3; i++) {
            next.activate();
        }
        waitForStatus("Pair 2 of 2: 3 changes");
        assertEquals(1, caretLine(0));
    }

    @Test
    void eachOptionComparesAgainAndShowCurrentLinesIsRemembered() throws Exception {
        StringBuilder equal = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            equal.append("line ").append(i).append('\n');
        }
        file("a.txt", "Head\r\nmid\nx \n" + equal + "old text\n");
        file("b.txt", "head\nmid\nx\n" + equal + "new text\n");
        SettingsStore settings = settings();
        ActionRegistry actions = open(settings, "a.txt", "b.txt");
        waitForStatus("Pair 1 of 1: 3 changes");

        actions.get(CompareActions.IGNORE_CASE).activate();
        waitForStatus("Pair 1 of 1: 2 changes");
        actions.get(CompareActions.IGNORE_WHITESPACE).activate();
        waitForStatus("Pair 1 of 1: 1 changes");
        actions.get(ComparePreviewBase.IGNORE_LINE_SEPARATORS).activate();
        waitForStatus("Pair 1 of 1: 2 changes");

        // The "old text" line has index 103, after three leading lines and the hundred equal ones.
        assertEquals("old", side(0).getHighlightedTextAt(side(0).getOffsetAtLine(103)));
        // a click on Compare Mode opens its menu
        List<Menu> menus = new ArrayList<>();
        Listener shown = event -> menus.add((Menu) event.widget);
        // The display filter catches the Show event of whichever menu the action opens.
        display.addFilter(SWT.Show, shown);
        actions.get(CompareActions.COMPARE_MODE).activate();
        waitFor(() -> !menus.isEmpty());
        display.removeFilter(SWT.Show, shown);
        MenuItem off = List.of(menus.get(0).getItems()).stream().filter(item -> item.getText().equals("Off")).findFirst().orElseThrow();
        off.notifyListeners(SWT.Selection, new Event());
        menus.get(0).setVisible(false);
        // With the mode Off, no inner highlight remains on that line.
        waitFor(() -> side(0).getHighlightedTextAt(side(0).getOffsetAtLine(103)) == null);

        int margin = side(0).getLeftMargin();
        actions.get(ComparePreviewBase.COMPACT_DISPLAY).activate();
        // Compact display collapses the run of equal lines, leaving a short pane.
        waitFor(() -> side(0).getLineCount() < 15);
        assertEquals("\u22ef 96 equal lines \u22ef", side(0).getLine(4));
        // the rows keep the numbers of their lines in the file, up to 104
        assertEquals(margin, side(0).getLeftMargin());

        Value showCurrent = (Value) actions.get(ComparePreviewBase.SHOW_CURRENT_LINES);
        assertTrue(showCurrent.isSelected());
        showCurrent.activate();
        // Written to the file so that the new window's fresh store reads the choices back.
        settings.save();
        actions = open(settings(), "a.txt", "b.txt");
        assertFalse(((Value) actions.get(ComparePreviewBase.SHOW_CURRENT_LINES)).isSelected());
        // Compact display, turned on earlier, is remembered as well.
        assertTrue(((Value) actions.get(ComparePreviewBase.COMPACT_DISPLAY)).isSelected());
    }
}
