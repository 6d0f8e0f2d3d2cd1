/*
 * Drives two features through real windows. The first is HTML export of a finished comparison,
 * checked row by row, including its error dialog and the rows of Compact Display. The second is
 * the view settings dialog: its tab size reaches the open editors at once, and its saved values
 * apply to a window opened from the reloaded settings. Files are written to a temporary directory.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportAndTextViewTest {
    private final Display display = Display.getDefault();
    /**
     * JUnit makes a new instance for each test, so each test has its own two shells, disposed in
     * close.
     */
    private final List<Shell> shells = new ArrayList<>(List.of(new Shell(display), new Shell(display)));
    @TempDir
    Path dir;

    @AfterEach
    void close() {
        shells.forEach(Shell::dispose);
    }

    /**
     * Writes a.txt and b.txt, replacing earlier contents, and returns one left-right pair in the
     * list-of-pairs form the compare windows take.
     */
    private List pair(String left, String right) throws IOException {
        return List.of(List.of(Files.writeString(dir.resolve("a.txt"), left).toFile(), Files.writeString(dir.resolve("b.txt"), right).toFile()));
    }

    @Test
    void exportWritesTheComparedLinesAndNamesAFileItCannotWrite() throws Exception {
        String longLine = "x".repeat(130);
        FileComparePreview preview = new FileComparePreview(new CompareSettings(new SettingsStore(dir.resolve("s").toFile())),
                pair("same\tx\nold text\ngone\nend\n" + longLine + "\n", "same\tx\nnew text\nend\nadded\n" + longLine + "\n"));
        preview.createPanel(shells.get(0), PanelType.SIDE_BY_SIDE);
        preview.start();
        // The comparison runs in the background, so export waits until a change has been found.
        DialogDriver.waitFor(() -> preview.getModel().getChangeCount() > 0);
        HtmlExportConsumer export = new HtmlExportConsumer("a.txt", "b.txt", preview.getModel(), new UiContext(shells.get(0)));
        File page = dir.resolve("page.html").toFile();
        export.consume(page);
        // The tab expands to four spaces, and each space is written as &nbsp;.
        String same = "same&nbsp;&nbsp;&nbsp;&nbsp;x";
        // The 130-character line is broken with <br> after 120 characters.
        String wrapped = "x".repeat(120) + "<br>" + "x".repeat(10);
        // A row with no line on one side has, on that side, an empty number cell and an empty text
        // cell classed "empty"; row() renders number 0 as empty.
        assertEquals(List.of(row(1, "equal", same, 1, "equal", same), row(2, "changed", "old&nbsp;text", 2, "changed", "new&nbsp;text"),
                row(3, "removed", "gone", 0, "empty", ""), row(4, "equal", "end", 3, "equal", "end"),
                row(0, "empty", "", 4, "added", "added"), row(5, "equal", wrapped, 5, "equal", wrapped)),
                Files.readAllLines(page.toPath()).stream().filter(line -> line.startsWith("<td")).toList());

        // The "missing" folder doesn't exist, so writing the page fails and an error dialog opens.
        File unwritable = dir.resolve("missing/page.html").toFile();
        List<String> shown = new ArrayList<>();
        // The handler is set before consume, since the modal dialog keeps consume from returning
        // until it is closed.
        DialogDriver.onNextDialog(dialog -> {
            shown.add(dialog.getText());
            DialogDriver.find(dialog, Label.class).forEach(label -> shown.add(label.getText()));
            DialogDriver.press(dialog, "Close");
        });
        export.consume(unwritable);
        assertEquals("Export as HTML-File", shown.get(0));
        assertTrue(shown.contains("While writing the file\n" + unwritable.getAbsolutePath() + "\nan error occurred."), shown.toString());

        // in Compact Display a row keeps its line in the file and a separator row has no number
        String lines = IntStream.rangeClosed(1, 30).mapToObj(i -> i == 21 ? "%1$s 21\n" : "line " + i + "\n").collect(Collectors.joining());
        SettingsStore settings = new SettingsStore(dir.resolve("compact").toFile());
        FileComparePreview compact = new FileComparePreview(new CompareSettings(settings), pair(lines.formatted("left"), lines.formatted("right")));
        compact.createPanel(shells.get(1), PanelType.SIDE_BY_SIDE);
        ActionRegistry actions = new ActionRegistry();
        // Binding the view registers the actions, Compact Display among them, that the test
        // activates below.
        compact.bindView("compare", settings, actions, new CommandRegistry(shells.get(1)));
        compact.start();
        DialogDriver.waitFor(() -> compact.getModel().getChangeCount() > 0);
        actions.get(ComparePreviewBase.COMPACT_DISPLAY).activate();
        // Compact Display hides most equal lines, so the editor ends up with far fewer than its 30
        // lines.
        DialogDriver.waitFor(() -> compact.getModel().getLeftSide().getEditor().getText().getLineCount() < 12);
        new HtmlExportConsumer("a.txt", "b.txt", compact.getModel(), new UiContext(shells.get(1))).consume(page);
        List<String> rows = Files.readAllLines(page.toPath()).stream().filter(line -> line.startsWith("<td")).toList();
        assertEquals(row(21, "changed", "left&nbsp;21", 21, "changed", "right&nbsp;21"), rows.get(4));
        String separator = "&#8943;&nbsp;6&nbsp;equal&nbsp;lines&nbsp;&#8943;";
        assertEquals(row(0, "equal", separator, 0, "equal", separator), rows.get(8));
    }

    private static String row(int left, String leftClass, String leftText, int right, String rightClass, String rightText) {
        return "<td class=\"lineNumber\">" + (left > 0 ? left : "") + "</td><td class=\"" + leftClass + "\">" + leftText + "</td>"
                + "<td class=\"lineNumber\">" + (right > 0 ? right : "") + "</td><td class=\"" + rightClass + "\">" + rightText + "</td>";
    }

    @Test
    void aNewTabSizeShowsAtOnceAndTheSettingsAreInForceAtTheNextStart() throws Exception {
        List pairs = pair("a\tb\n", "a\tc\n");
        File file = dir.resolve("settings.properties").toFile();
        SettingsStore settings = new SettingsStore(file);
        // openCompare returns the window's actions, and the settings dialog is opened through them
        // below.
        ActionRegistry actions = Main.openCompare(shells.get(0), settings, pairs);
        List<QStyledText> editors = DialogDriver.find(shells.get(0), QStyledText.class);
        DialogDriver.onNextDialog(dialog -> {
            Text tabSize = DialogDriver.find(dialog, Text.class).get(0);
            tabSize.setText("40");
            // The value 40 is not applied: the left editor keeps tab width 4.
            assertEquals(4, editors.get(0).getTabs());
            tabSize.setText("8");
            // A value of 8 reaches both editors at once, while the dialog is still open.
            assertEquals(List.of(8, 8), editors.stream().map(QStyledText::getTabs).toList());
            Combo whitespace = DialogDriver.find(dialog, Combo.class).get(0);
            whitespace.select(1);
            // select() sends no selection event, so the event is sent by hand for the dialog to
            // see the new choice.
            whitespace.notifyListeners(SWT.Selection, new Event());
            DialogDriver.press(dialog, "Close");
        });
        actions.get(Main.VIEW_SETTINGS).activate();
        settings.save();

        // A fresh store over the same file and a new window must show tab size 8 and whitespace
        // mode 1.
        SettingsStore reloaded = new SettingsStore(file);
        Main.openCompare(shells.get(1), reloaded, pairs);
        assertEquals(List.of(8, 8), DialogDriver.find(shells.get(1), QStyledText.class).stream().map(QStyledText::getTabs).toList());
        assertEquals(1, ((TextViewSettings) reloaded.get("TextComponentViewSettings")).getWhitespaceMode());
    }
}
