/*
 * Drives CompareModel with two real LineEditors in an open shell. It covers showing a diff,
 * colouring and linking its lines, comparing again after edits, applying changes from the context
 * menu, toggle and sync actions, and synchronized scrolling. Diffs are built through
 * ComparePreviewPacket, as the compare window builds them, and handed to model.show. Several steps
 * finish asynchronously, so tests wait on the model's change count or pump the display before
 * asserting. Messages the model would show are collected in a list.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.miratra.app.gui.ItemVisitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompareModelTest {
    private static final MergeOptions OPTIONS = new MergeOptions(false, false, TokenMode.CHARACTER);
    private final Display display = Display.getDefault();
    private final List<String> messages = new ArrayList<>();
    private Shell shell;
    private LineEditor left;
    private LineEditor right;
    private CompareModel model;

    @BeforeEach
    void open() {
        shell = new Shell(display);
        shell.setLayout(new FillLayout());
        left = new LineEditor(shell, true);
        right = new LineEditor(shell, false);
        // showMessage is overridden so that error messages land in the messages list, where the
        // sync test reads them.
        model = new CompareModel() {
            @Override
            protected void showMessage(String message) {
                messages.add(message);
            }
        };
        model.attach(left, right);
        shell.setSize(800, 300);
        shell.open();
        pump();
    }

    @AfterEach
    void close() {
        shell.dispose();
    }

    private void pump() {
        while (display.readAndDispatch()) {
        }
    }

    /**
     * Compares as the compare window does and shows the result.
     */
    private void show(List<String> leftLines, List<String> rightLines) throws Exception {
        FileInfo file = new FileInfo(new File("f"));
        // The same FileInfo serves as the file of both sides.
        PreviewResult result = ComparePreviewPacket.buildResult(null, leftLines, false, file, rightLines, false, file, OPTIONS, true, "", null, CancellationToken.NONE);
        model.show(result.getLeftLines(), result.getRightLines(), result.getBlocks(), result.getRangeInfo(), new DiffRequest(OPTIONS), false);
    }

    private static String types(EditorSide side) {
        List<String> types = new ArrayList<>();
        // One marker per editor line; a text ending in a newline has one more editor line than it
        // has lines, so four lines give five markers.
        for (int line = 0; line < side.getLines().getLineCount(); line++) {
            types.add(side.getMarker(line).toString());
        }
        return String.join(" ", types);
    }

    private RGB background(LineEditor editor, int line) throws InterruptedException {
        // Samples a point 30 pixels in from the right edge and 3 below the top of the line.
        return DialogDriver.pixel(editor.getText(), editor.getText().getSize().x - 30, editor.getText().getLinePixel(line) + 3);
    }

    private List<MenuItem> menu(boolean toRight, int line, int column) {
        Menu menu = new Menu(shell, SWT.POP_UP);
        if (toRight) {
            // Each call builds a fresh popup, so its items reflect the model at that moment.
            new ApplyActionBuilder().applyToRight(model, line, column, menu, new ItemVisitor(false, menu));
        } else {
            new ApplyActionBuilder().applyToLeft(model, line, column, menu, new ItemVisitor(false, menu));
        }
        return List.of(menu.getItems());
    }

    private static MenuItem item(List<MenuItem> items, String text) {
        return items.stream().filter(item -> item.getText().equals(text)).findFirst().orElseThrow();
    }

    private void apply(List<MenuItem> items, String text, int changes) throws InterruptedException {
        MenuItem item = item(items, text);
        assertTrue(item.getEnabled(), text);
        item.notifyListeners(SWT.Selection, new Event());
        // Applying finishes asynchronously, so the helper waits until the change count reaches the
        // expected value, and fails after five seconds otherwise.
        DialogDriver.waitFor(() -> model.getChangeCount() == changes);
    }

    @Test
    void showMarksLinksAndColoursEveryLine() throws Exception {
        show(List.of("same\n", "old text\n", "gone\n", "end\n"), List.of("same\n", "new text\n", "end\n", "added\n"));

        assertEquals("l= l~ l+ l= l=", types(model.getLeftSide()));
        assertEquals("l= l~ l= l+ l=", types(model.getRightSide()));
        assertSame(model.getRightSide().getMarker(1), model.getLeftSide().getMarker(1).getCounterpart());
        // The three changes are the changed line, the removed line and the added line.
        assertEquals(3, model.getChangeCount());
        TextRange range = (TextRange) model.getLeftSide().getLines().getLine(1).getSegments().get(0);
        // The first inner segment covers "old", from 0 to 3, and is linked to the matching segment
        // on the right.
        assertEquals(List.of(0, 3), List.of(range.getStart(), range.getEnd()));
        assertSame(model.getRightSide().getLines().getLine(1).getSegments().get(0), range.getCounterpart());

        // Forward: the lines only the left has look removed, those only the right has added.
        assertEquals(model.getPalette().getRemovedBackground().getRGB(), background(left, 2));
        assertEquals(model.getPalette().getAddedBackground().getRGB(), background(right, 3));
        model.setForward(false);
        // Reversing the direction swaps the two colours.
        assertEquals(model.getPalette().getAddedBackground().getRGB(), background(left, 2));
        assertEquals(model.getPalette().getRemovedBackground().getRGB(), background(right, 3));
    }

    @Test
    void anEditIsComparedAgainInTheBackground() throws Exception {
        show(List.of("a\n", "old text\n"), List.of("a\n", "old text\n"));
        assertEquals(0, model.getChangeCount());

        right.getText().replaceTextRange(2, 3, "new");
        // No compare is called here; the edit alone must start one.
        DialogDriver.waitFor(() -> model.getChangeCount() == 1);
        assertEquals("l= l~ l=", types(model.getRightSide()));
    }

    @Test
    void theResultOfLinesChangedSinceIsDropped() throws Exception {
        LineEditor edited = new LineEditor(shell, true);
        DiffSession session = new DiffSession(edited, new LineEditor(shell, false));
        List<Integer> results = new ArrayList<>();
        // The listener records the sum of the three counts for each result delivered.
        session.setListener((added, deleted, changed) -> results.add(added + deleted + changed));
        session.compare(List.of("a\n"), List.of("b\n"), false, null);
        TaskExecutor executor = new TaskExecutor("test");
        DiffApplier applier = new DiffApplier(session, false, executor);

        applier.start(new DiffRequest(OPTIONS));
        // Waiting on an empty task submitted after the diff lets the test take the diff task as
        // finished, provided the executor runs tasks in order; the pump then delivers the result.
        executor.submit(() -> { }).get();
        pump();
        assertEquals(1, results.size());

        applier.start(new DiffRequest(OPTIONS));
        // Editing a side before its result is delivered makes that result stale, so the count
        // stays at one.
        edited.getText().append("x");
        executor.submit(() -> { }).get();
        pump();
        assertEquals(1, results.size());
    }

    @Test
    void contextMenuAppliesChangesToTheSideNamed() throws Exception {
        show(List.of("same\n", "old text\n", "gone\n", "end\n"), List.of("same\n", "new text\n", "end\n", "added\n"));
        List<MenuItem> items = menu(true, 1, 1);
        assertEquals("[Apply Block to Right, Apply Inner-line Difference to Right, Apply Line to Right, Apply Selection to Right, , Copy, Select All]",
            items.stream().map(MenuItem::getText).toList().toString());
        // Nothing is selected, so the selection item is disabled.
        assertFalse(item(items, "Apply Selection to Right").getEnabled());

        apply(items, "Apply Inner-line Difference to Right", 2);
        assertEquals("same\nold text\nend\nadded\n", right.getText().getText());
        apply(menu(true, 2, 0), "Apply Line to Right", 1);
        assertEquals("same\nold text\ngone\nend\nadded\n", right.getText().getText());
        // The right's "added" line is copied into the left, leaving no changes.
        apply(menu(false, 4, 0), "Apply Block to Left", 0);
        assertEquals("same\nold text\ngone\nend\nadded\n", left.getText().getText());

        show(List.of("x\n", "old text\n", "y\n"), List.of("x\n", "new text\n", "y\n"));
        right.getText().setSelection(0, 5);
        // Offsets 0 to 5 on the right span "x\nnew", covering the inner change, which is copied to
        // the left.
        apply(menu(false, 0, 0), "Apply Selection to Left", 0);
        assertEquals("x\nnew text\ny\n", left.getText().getText());
    }

    @Test
    void menuShowsTheNoticeWhileASideHasNone() throws Exception {
        // The right lines are null, which puts the right side in the NONE state.
        model.show(List.of("a\n"), null, Collections.emptyList(), null, new DiffRequest(OPTIONS), false);
        model.setNotice("File not found: r.txt");
        List<MenuItem> items = menu(true, 0, 0);
        // The notice comes first in the menu.
        assertEquals("File not found: r.txt", items.get(0).getText());
        assertFalse(item(items, "Apply Block to Right").getEnabled());
        assertEquals(SideState.NONE, model.getRightState());
    }

    @Test
    void toggleActionsFollowAndChangeTheModel() {
        Value forward = DirectionToggleAction.createForward(model);
        Value reverse = DirectionToggleAction.createReverse(model);
        assertTrue(forward.isSelected());
        // Forward and reverse act as a pair: selecting one clears the other, and a direct change
        // to the model updates both.
        reverse.activate();
        assertFalse(model.isForward());
        assertEquals(List.of(false, true), List.of(forward.isSelected(), reverse.isSelected()));
        model.setForward(true);
        assertEquals(List.of(true, false), List.of(forward.isSelected(), reverse.isSelected()));

        Value dim = new ActiveFilterAction(model, true);
        Value all = new ActiveFilterAction(model, false);
        // The dim filter makes both editors dim equal lines, and the show-all action loses its
        // selection.
        dim.activate();
        assertTrue(left.isDimEqualLines() && right.isDimEqualLines());
        assertEquals(List.of(true, false), List.of(dim.isSelected(), all.isSelected()));
    }

    @Test
    void synchronizingWritesTheOtherFileWhereItCan(@TempDir Path dir) throws Exception {
        show(List.of("a\n"), List.of("b\n"));
        Value toRight = GroupSyncAction.createForward(model.getSyncModel());
        Value toLeft = GroupSyncAction.createReverse(model.getSyncModel());
        assertFalse(toRight.isEnabled());

        File target = dir.resolve("missing/r.txt").toFile();
        model.getRightSide().setFile(target);
        toRight.activate();
        // The parent directory does not exist, so writing fails and the model reports it through
        // showMessage.
        assertTrue(messages.get(0).startsWith("Could not write " + target));

        target = dir.resolve("r.txt").toFile();
        model.getRightSide().setFile(target);
        model.getLeftSide().setFile(dir.resolve("l.txt").toFile());
        assertTrue(toLeft.isEnabled());
        // Once the file is written, it and the right editor both hold the left's text, and sync to
        // the right is disabled afterwards.
        toRight.activate();
        assertEquals("a\n", Files.readString(target.toPath()));
        assertEquals("a\n", right.getText().getText());
        assertFalse(toRight.isEnabled());
    }

    @Test
    void scrollingSettingKeepsBothSidesBesideEachOther(@TempDir Path dir) throws Exception {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            lines.add(i + "\n");
        }
        List<String> more = new ArrayList<>(lines);
        // Two extra lines at the top of the right mean that right line n + 2 matches left line n.
        more.addAll(0, List.of("x\n", "y\n"));
        show(lines, more);
        BooleanSetting setting = new BooleanSetting(new SettingsStore(dir.resolve("s").toFile()), "sync", false);
        Value scrolling = new SettingToggleAction(model.getSyncModel(), setting);
        scrolling.activate();
        assertTrue(setting.isEnabled());

        left.getText().setTopIndex(40);
        // With scrolling synced, moving the left's top line to 40 brings the right to 42.
        DialogDriver.waitFor(() -> right.getText().getTopIndex() == 42);
        // Activating again turns syncing off, so moving the left to 10 leaves the right at 42.
        scrolling.activate();
        left.getText().setTopIndex(10);
        pump();
        assertEquals(42, right.getText().getTopIndex());
    }
}
