/*
 * Tests the three-way merge editor. One test opens a real merge window over three files and checks
 * file reading, the conflict actions, painting, the overview ruler's hover popup and release on
 * close. The other checks where RefreshSource.compute marks conflicts on the middle lines.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MergeEditorTest {
    private final Display display = Display.getDefault();

    @TempDir
    Path dir;

    private static List lines(int count) {
        List lines = new ArrayList();
        for (int i = 1; i <= count; i++) {
            lines.add("line " + i);
        }
        return lines;
    }

    /**
     * Moves the caret to the start of the given zero-based line.
     */
    private static void caretTo(StyledText text, int line) {
        text.setCaretOffset(text.getOffsetAtLine(line));
    }

    @Test
    void mergeWindowAppliesAConflictToTheMiddleAndClosesCleanly() throws Exception {
        List base = lines(100);
        List left = lines(100);
        List right = lines(100);
        // Index 9 changes only on the left, and index 20 changes on both sides differently, which
        // makes a conflict; index 30 is removed only on the right.
        left.set(9, "left 10 \u00e9");
        left.set(20, "left 21");
        right.set(20, "right 21");
        right.remove(30);
        // Only the left file is written in ISO-8859-1, so its é is a single byte that is not valid
        // UTF-8.
        Path leftFile = Files.write(dir.resolve("left.txt"), left, StandardCharsets.ISO_8859_1);
        Path baseFile = Files.write(dir.resolve("base.txt"), base);
        Path rightFile = Files.write(dir.resolve("right.txt"), right);
        EditorRegistry registry = new EditorRegistry();

        Shell shell = new Shell(display);
        SettingsStore settings = new SettingsStore(dir.resolve("settings.properties").toFile());
        MergeEditor editor = Main.openMerge(shell, settings, registry, leftFile.toFile(), baseFile.toFile(), rightFile.toFile());
        shell.open();
        // Waits for the first comparison before the views are read.
        DialogDriver.waitFor(() -> !editor.initialRefresh);
        // a Latin-1 file is read as the compare window reads it
        assertEquals("left 10 \ufffd", editor.leftView.text.getLine(9));
        // the first change, line 10, is in sight with three lines above it
        assertEquals(6, editor.middleView.text.getTopIndex());

        Value fromLeft = (Value) editor.actions[0];
        caretTo(editor.leftView.text, 9);
        assertFalse(fromLeft.isEnabled(), "a change of one side only is no conflict");
        // At index 20 both sides changed the middle's line, so taking the left's line is offered.
        caretTo(editor.leftView.text, 20);
        assertTrue(fromLeft.isEnabled());

        Menu menu = editor.leftView.text.getMenu();
        // The Show event prepares the context menu as if it were opened, so its first item can be
        // checked.
        menu.notifyListeners(SWT.Show, new Event());
        assertEquals("Apply Selection to Middle", menu.getItem(0).getText());
        // The left's line arrives in the middle asynchronously, hence the wait that follows.
        menu.getItem(0).notifyListeners(SWT.Selection, new Event());
        DialogDriver.waitFor(() -> editor.middleView.text.getLine(20).equals("left 21"));
        // the middle now has the left's line, so only the right still differs there
        caretTo(editor.rightView.text, 20);
        assertFalse(((Value) editor.actions[1]).isEnabled());

        int[] painted = {0};
        // Resizing makes the left connector repaint, and the counter shows that it painted at all.
        editor.leftConnector.addListener(SWT.Paint, event -> painted[0]++);
        shell.setSize(900, 500);
        DialogDriver.waitFor(() -> painted[0] > 0);

        Event hover = new Event();
        // Scans down from y = 0 for the first ruler position that has a description to hover over.
        while (editor.overviewRuler.describeAt(hover.y) == null) {
            hover.y++;
        }
        editor.overviewRuler.notifyListeners(SWT.MouseHover, hover);
        // The hover opens one popup shell under the window.
        assertEquals(1, shell.getShells().length);
        // The source is kept before closing so it can be refreshed once the editor is released.
        RefreshSource source = editor.middleSide.source;
        shell.close();
        DialogDriver.waitFor(registry::isEmpty);
        assertEquals(0, display.getShells().length, "the hover popup is closed too");
        // released: a refresh after the editor is gone tells nobody
        source.refresh();
        // The wait, then dispatching every pending event, gives any work the refresh posted the
        // chance to run.
        Thread.sleep(200);
        while (display.readAndDispatch()) {
        }
    }

    @Test
    void changesOfBothSidesConflictWhereTheirMiddleLinesOverlapOrMeet() throws Exception {
        String[] middle = {"a", "b", "c", "d", "e"};
        // left changes b, right changes c: side by side, no conflict
        assertEquals("[false, false]", conflicts(middle, new String[] {"a", "B", "c", "d", "e"},
            new String[] {"a", "b", "C", "d", "e"}));
        // both change c-d, one of them also b: one conflict over b-d
        assertEquals("[true 1-3]", conflicts(middle, new String[] {"a", "B", "C", "D", "e"},
            new String[] {"a", "b", "X", "Y", "e"}));
        // both insert after a: a conflict where the middle has no lines
        assertEquals("[true 1-0]", conflicts(middle, new String[] {"a", "L", "b", "c", "d", "e"},
            new String[] {"a", "R", "b", "c", "d", "e"}));
    }

    /**
     * Computes the nodes for left, middle and right, and prints those of the middle; a conflict
     * shows its zero-based inclusive middle range, so 1-3 is b to d and 1-0 is an empty range
     * before b.
     */
    private static String conflicts(String[] middle, String[] left, String[] right) throws ProcessingException {
        NodeList[] nodes = RefreshSource.compute(new String[][] {left, middle, right});
        List result = new ArrayList();
        for (Iterator iter = nodes[1].iterator(); iter.hasNext(); ) {
            MergeNode node = (MergeNode) iter.next();
            result.add(node.conflict ? "true " + node.start + "-" + node.end : "false");
        }
        return result.toString();
    }
}
