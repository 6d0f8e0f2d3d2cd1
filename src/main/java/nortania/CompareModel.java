package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.miratra.app.gui.ItemVisitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;

/**
 * The model of a two-sided compare: the two editors with their diff session, the options of the
 * comparison and of its colours, and the text view of both editors (settings given before the
 * editors are attached apply to them then). An edit of a side is compared again in the
 * background.
 */
public class CompareModel implements DiffContext, LineChangeListener, TextView {
    private static final Logger LOG = LoggerFactory.getLogger("sc.compareModel");

    private final List listeners = new ArrayList();
    private final DiffPalette palette = new DiffPalette();
    private final TaskExecutor executor = new TaskExecutor("Compare-Diff");
    private final SyncModel syncModel = new SyncModel(this);
    private DiffSession session;
    private DiffApplier applier;
    private DiffRequest request;
    private EditorSide leftSide;
    private EditorSide rightSide;
    private boolean keepLines;
    private boolean loading;
    private boolean forward = true;
    private boolean filterActive;
    private boolean showCurrentLines;
    private int tabWidth = 4;
    private boolean showLineNumbers = true;
    private int whitespaceMode = 2;
    private String notice;
    private int changeCount;
    private ColorScheme colorScheme;

    /**
     * Takes the two editors: their lines are compared, their context menus apply changes.
     */
    public void attach(LineEditor left, LineEditor right) {
        session = new DiffSession(left, right);
        session.setListener(this);
        leftSide = new EditorSide(left, session.getLeftLines());
        rightSide = new EditorSide(right, session.getRightLines());
        for (LineEditor editor : new LineEditor[] {left, right}) {
            editor.setColors(palette, forward);
            editor.setShowCurrentLines(showCurrentLines);
            editor.setDimEqualLines(filterActive);
            editor.setTabSize(tabWidth);
            editor.setShowLineNumbers(showLineNumbers);
            editor.setWhitespaceMode(whitespaceMode);
            if (colorScheme != null) {
                editor.setColorScheme(colorScheme);
            }
            editor.getText().addListener(SWT.Modify, event -> compareAgain());
            editor.getText().addListener(SWT.MenuDetect, event -> showMenu(editor, event));
        }
        syncModel.attach();
    }

    public EditorSide getLeftSide() {
        return leftSide;
    }

    public EditorSide getRightSide() {
        return rightSide;
    }

    EditorSide getSide(boolean right) {
        return right ? rightSide : leftSide;
    }

    /**
     * The markers of the side's blocks in line order.
     */
    MarkerList getChanges(EditorSide side) {
        return side == leftSide ? session.getLeftChanges() : session.getRightChanges();
    }

    public SideState getLeftState() {
        return leftSide.hasContent() ? SideState.EDITABLE : SideState.NONE;
    }

    public SideState getRightState() {
        return rightSide.hasContent() ? SideState.EDITABLE : SideState.NONE;
    }

    public SyncModel getSyncModel() {
        return syncModel;
    }

    /**
     * Shows the lines of both sides (null for a side without content) and marks the blocks found
     * between them; later edits are compared with the request, keeping line separators if
     * keepLines.
     */
    public void show(List leftLines, List rightLines, List blocks, Map rangeInfo, DiffRequest request, boolean keepLines) {
        if (applier != null) {
            applier.cancel();
        }
        this.request = request;
        this.keepLines = keepLines;
        applier = new DiffApplier(session, keepLines, executor);
        loading = true;
        try {
            session.compare(leftLines, rightLines, request.isIgnoreWhitespace(), null);
        } finally {
            loading = false;
        }
        DiffApplier.applyResults(session, blocks, rangeInfo);
    }

    /**
     * Shows the same lines on both sides.
     */
    void showSame(List lines) {
        show(lines, lines, Collections.emptyList(), null, request, keepLines);
    }

    /**
     * Compares the current lines again in the background.
     */
    public void compareAgain() {
        if (!loading && applier != null) {
            applier.start(request);
        }
    }

    public Dispatcher getDispatcher() {
        return Dispatcher.DIRECT;
    }

    /**
     * Shown in the apply menu while a side has no content.
     */
    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public boolean isForward() {
        return forward;
    }

    /**
     * Forward colours the changes as going from left to right.
     */
    public void setForward(boolean forward) {
        this.forward = forward;
        forEditors(editor -> editor.setColors(palette, forward));
        fireChanged();
    }

    public boolean isFilterActive(boolean active) {
        return filterActive == active;
    }

    /**
     * With the filter active, equal lines are dimmed so that the changes stand out.
     */
    public void setFilterActive(boolean active) {
        filterActive = active;
        forEditors(editor -> editor.setDimEqualLines(active));
        fireChanged();
    }

    /**
     * The colours of the editors and of their unchanged lines; given before the editors are
     * attached.
     */
    public void setColorScheme(ColorScheme scheme) {
        colorScheme = scheme;
        palette.setSideBackground(new Color(scheme.getBackgroundEditable().getRGB()));
    }

    public DiffPalette getPalette() {
        return palette;
    }

    public int getTabWidth() {
        return tabWidth;
    }

    /**
     * Shows current lines: the change at the caret is highlighted on both sides.
     */
    public void applyOption(boolean show) {
        showCurrentLines = show;
        forEditors(editor -> editor.setShowCurrentLines(show));
    }

    /**
     * The number of changed blocks of the last diff.
     */
    public int getChangeCount() {
        return changeCount;
    }

    @Override
    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onLineChange(int added, int deleted, int changed) {
        changeCount = added + deleted + changed;
        fireChanged();
    }

    @Override
    public void setTabSize(int tabSize) {
        tabWidth = tabSize;
        forEditors(editor -> editor.setTabSize(tabSize));
    }

    @Override
    public void setShowLineNumbers(boolean showLineNumbers) {
        this.showLineNumbers = showLineNumbers;
        forEditors(editor -> editor.setShowLineNumbers(showLineNumbers));
    }

    @Override
    public void setWhitespaceMode(int whitespaceMode) {
        this.whitespaceMode = whitespaceMode;
        forEditors(editor -> editor.setWhitespaceMode(whitespaceMode));
    }

    /**
     * Writes the lines block by block: equal and changed lines side by side, the lines of one side
     * only as removed (left) or added (right).
     */
    public void writeTo(DiffLineWriter writer) {
        LineEditor leftEditor = leftSide.getEditor();
        LineEditor rightEditor = rightSide.getEditor();
        QStyledText left = leftEditor.getText();
        QStyledText right = rightEditor.getText();
        int leftCount = leftSide.getLines().getTexts().length;
        int rightCount = rightSide.getLines().getTexts().length;
        for (Object item : session.getLeftChanges()) {
            ChangeMarker marker = (ChangeMarker) item;
            int l = leftSide.getStartLine(marker);
            int leftEnd = Math.min(leftSide.getEndLine(marker), leftCount);
            int r = rightSide.getStartLine(marker.getCounterpart());
            int rightEnd = Math.min(rightSide.getEndLine(marker.getCounterpart()), rightCount);
            for (; l < leftEnd && r < rightEnd; l++, r++) {
                if (marker.getType().isEqual()) {
                    writer.addEqualLine(left.getLine(l), right.getLine(r), leftEditor.getLineNumber(l), rightEditor.getLineNumber(r));
                } else {
                    writer.addChangedLine(left.getLine(l), right.getLine(r), leftEditor.getLineNumber(l), rightEditor.getLineNumber(r));
                }
            }
            for (; l < leftEnd; l++) {
                writer.addRemovedLine(left.getLine(l), leftEditor.getLineNumber(l));
            }
            for (; r < rightEnd; r++) {
                writer.addAddedLine(right.getLine(r), rightEditor.getLineNumber(r));
            }
        }
    }

    /**
     * Tells a message of the compare; the compare window shows it in its status line.
     */
    protected void showMessage(String message) {
        LOG.warn(message);
    }

    /**
     * Applies a change to both editors once they are attached.
     */
    private void forEditors(Consumer<LineEditor> change) {
        if (session != null) {
            change.accept(leftSide.getEditor());
            change.accept(rightSide.getEditor());
        }
    }

    private void fireChanged() {
        for (Object listener : new ArrayList(listeners)) {
            ((ChangeListener) listener).refresh();
        }
    }

    /**
     * The apply menu of an editor: the left one applies to the right, the right one to the left.
     */
    private void showMenu(LineEditor editor, Event event) {
        QStyledText text = editor.getText();
        if (text.getMenu() != null) {
            text.getMenu().dispose();
        }
        Menu menu = new Menu(text);
        ItemVisitor visitor = new ItemVisitor(false, menu);
        int offset = text.getCaretOffset();
        if (event.detail == SWT.MENU_MOUSE) {
            int at = text.getOffsetAtPoint(text.toControl(event.x, event.y));
            offset = at < 0 ? offset : at;
        }
        int line = text.getLineAtOffset(offset);
        Integer column = offset - text.getOffsetAtLine(line);
        if (editor == leftSide.getEditor()) {
            new ApplyActionBuilder().applyToRight(this, line, column, menu, visitor);
        } else {
            new ApplyActionBuilder().applyToLeft(this, line, column, menu, visitor);
        }
        text.setMenu(menu);
    }
}
