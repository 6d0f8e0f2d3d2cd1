/*
 * Builds a compare panel of two sides in a horizontal sash, each a name label over a LineEditor,
 * with a status label below, and feeds compare results into a CompareViewModel that shows the
 * diff. setObject marks a compare as running; showResult, or showError for a failure, clears that
 * busy flag, fills the editors, names and status, moves the caret and then calls onChanged so the
 * subclass can react. createControl must run before any of these, since they use the labels and
 * editors it makes. In compact mode long runs of equal lines are folded into one separator line
 * per side.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.miratra.app.gui.Disposable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Shows the results of a compare preview: both sides in line editors with their file names, and a
 * status line for the status, messages and errors.
 */
public abstract class PreviewPresenter implements Disposable {
    /**
     * Equal lines kept beside each change in compact mode before the rest of a run is folded.
     */
    private static final int CONTEXT = 3;

    private final CompareSettings settings;
    private final ComparePreviewBase owner;
    private final CompareViewModel model = new CompareViewModel(this);
    private Composite control;
    private Label leftName;
    private Label rightName;
    private CLabel status;
    private Object currentObject;
    /**
     * The result shown without an error, else null; showChangeCount writes the status only while
     * it is set.
     */
    private PreviewResult shown;
    private FileView view;
    private boolean busy;
    private boolean compact;

    /**
     * Reverse colours the changes as going from right to left.
     */
    protected PreviewPresenter(boolean reverse, PreviewSource source, CompareSettings settings, ComparePreviewBase owner) {
        this.settings = settings;
        this.owner = owner;
        model.setForward(!reverse);
    }

    protected abstract void onChanged();

    public Composite createControl(Composite parent, boolean bordered, PanelType type) {
        control = new Composite(parent, bordered ? SWT.BORDER : SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        control.setLayout(layout);
        SashForm sides = new SashForm(control, SWT.HORIZONTAL);
        sides.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        LineEditor left = createSide(sides, true);
        LineEditor right = createSide(sides, false);
        status = new CLabel(control, SWT.NONE);
        status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        model.attach(left, right);
        // Each change the model reports rewrites the change count in the status line.
        model.addChangeListener(this::showChangeCount);
        return control;
    }

    public CompareViewModel getModel() {
        return model;
    }

    public FileView getView() {
        return view;
    }

    public boolean isBusy() {
        return busy;
    }

    @Override
    public boolean isDisposed() {
        return control != null && control.isDisposed();
    }

    public Object getCurrentObject() {
        return currentObject;
    }

    /**
     * The object whose compare has been started.
     */
    public void setObject(Object object) {
        currentObject = object;
        // A null object means no compare is running.
        busy = object != null;
    }

    /**
     * Shows a compare result, or nothing for null, and moves the caret as the bias says.
     */
    public void showResult(Object object, FileView view, PreviewResult result, NavigationBias bias) {
        busy = false;
        this.view = view;
        DiffRequest request = new DiffRequest(settings.getMergeOptions());
        boolean keepLines = !settings.isIgnoreLineSeparators();
        // A result with an error still shows its lines but is not kept, so later change counts do
        // not overwrite the error in the status line.
        shown = result == null || result.getError() != null ? null : result;
        // Null clears both editors, the names and the status and skips the caret move.
        if (result == null) {
            model.show(null, null, Collections.emptyList(), null, request, keepLines);
            setNames(null, null);
            setStatusMessage(0, "");
            onChanged();
            return;
        }
        // Caret lines are taken before the new content replaces them, for the KEEP bias.
        int[] kept = {model.getLeftSide().getEditor().getCaretLine(), model.getRightSide().getEditor().getCaretLine()};
        model.getLeftSide().setFile(result.getLeftFile().getFile());
        model.getRightSide().setFile(result.getRightFile().getFile());
        model.setNotice(result.getError());
        // Compact display needs both line lists; otherwise the full lines are shown.
        if (compact && result.getLeftLines() != null && result.getRightLines() != null) {
            showCompact(result, request, keepLines);
        } else {
            model.show(result.getLeftLines(), result.getRightLines(), result.getBlocks(), result.getRangeInfo(), request, keepLines);
        }
        setNames(result.getLeftFile(), result.getRightFile());
        if (result.getError() != null) {
            status.setImage(PreviewImages.getFailureImage());
            status.setText(result.getError());
        } else {
            showChangeCount();
        }
        // NONE leaves the caret wherever the model put it.
        if (bias == NavigationBias.FIRST) {
            model.goTo(model.getLeftSide(), true, -1);
        } else if (bias == NavigationBias.LAST) {
            model.goTo(model.getLeftSide(), false, Integer.MAX_VALUE);
        } else if (bias == NavigationBias.KEEP) {
            model.getLeftSide().showLine(kept[0]);
            model.getRightSide().showLine(kept[1]);
        }
        onChanged();
    }

    /**
     * Shows the error of a compare that failed in the status line.
     */
    public void showError(Object object, Throwable error) {
        busy = false;
        shown = null;
        // Unlike showResult, this always keeps line separators and leaves the file names as they
        // were.
        model.show(null, null, Collections.emptyList(), null, new DiffRequest(settings.getMergeOptions()), true);
        status.setImage(PreviewImages.getFailureImage());
        status.setText("Compare failed: " + error.getMessage());
        onChanged();
    }

    /**
     * Shows a message; severity 0 is plain, others are told of a move that had no result.
     */
    public void setStatusMessage(int severityCategory, String message) {
        // Clears any failure image so a plain message never shows the error icon.
        status.setImage(null);
        status.setText(message);
    }

    /**
     * Compares the shown object again, keeping the caret where it is.
     */
    void recompare() {
        owner.refresh(NavigationBias.KEEP);
    }

    /**
     * Compact display shows only the changes, with a few lines around them; the lines it leaves
     * out are one line on each side, and the sides cannot be edited.
     */
    void setCompact(boolean compact) {
        // Read only by the next showResult; what is shown stays as it is until then.
        this.compact = compact;
    }

    /**
     * The status of the compare shown, with the change count of its last diff.
     */
    private void showChangeCount() {
        if (shown != null) {
            // E.g. a status of Different with 3 changes and a binary side reads "Different: 3
            // changes (binary)".
            setStatusMessage(0, shown.getStatus() + ": " + model.getChangeCount() + " changes" + (shown.isBinary() ? " (binary)" : ""));
        }
    }

    private LineEditor createSide(Composite parent, boolean left) {
        Composite side = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        side.setLayout(layout);
        Label name = new Label(side, SWT.NONE);
        name.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        LineEditor editor = new LineEditor(side, left);
        // The editor's text takes the remaining height under the name label.
        editor.getText().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        if (left) {
            leftName = name;
        } else {
            rightName = name;
        }
        return editor;
    }

    private void setNames(FileInfo left, FileInfo right) {
        // The label is the FileInfo's toString; a null file shows empty.
        leftName.setText(left == null ? "" : left.toString());
        rightName.setText(right == null ? "" : right.toString());
    }

    private void showCompact(PreviewResult result, DiffRequest request, boolean keepLines) {
        List left = result.getLeftLines();
        List right = result.getRightLines();
        List shownLeft = new ArrayList();
        List shownRight = new ArrayList();
        List leftNumbers = new ArrayList();
        List rightNumbers = new ArrayList();
        List blocks = new ArrayList();
        // Inner-line ranges are rebuilt keyed by shown line, or stay null when the result has
        // none.
        Map ranges = result.getRangeInfo() == null ? null : new HashMap();
        int l = 0;
        int r = 0;
        List all = new ArrayList(result.getBlocks());
        // A null after the last block lets the same loop handle the equal lines after the last
        // change, with the end of each side in place of a block start.
        all.add(null);
        for (Object item : all) {
            DiffBlock block = (DiffBlock) item;
            // Takes the smaller of the two sides' gaps, so only lines present on both sides are
            // folded.
            int equal = Math.min((block == null ? left.size() : block.getStart1()) - l, (block == null ? right.size() : block.getStart2()) - r);
            // No context before a fold at the very start of both files, and none after the last
            // change's fold.
            int head = l == 0 && r == 0 ? 0 : CONTEXT;
            int tail = block == null ? 0 : CONTEXT;
            if (equal > head + tail + 1) {
                addLines(shownLeft, leftNumbers, left, l, l + head);
                addLines(shownRight, rightNumbers, right, r, r + head);
                // The same separator goes to both sides with a null line number, so both sides
                // keep the same shown length.
                String separator = "\u22ef " + (equal - head - tail) + " equal lines \u22ef\n";
                shownLeft.add(separator);
                shownRight.add(separator);
                leftNumbers.add(null);
                rightNumbers.add(null);
                l += equal - tail;
                r += equal - tail;
            }
            if (block == null) {
                addLines(shownLeft, leftNumbers, left, l, left.size());
                addLines(shownRight, rightNumbers, right, r, right.size());
                break;
            }
            // Adds the tail context and the block's own lines on each side, from where l and r
            // stand.
            addLines(shownLeft, leftNumbers, left, l, block.getEnd1() + 1);
            addLines(shownRight, rightNumbers, right, r, block.getEnd2() + 1);
            int start1 = shownLeft.size() - (block.getEnd1() - block.getStart1() + 1);
            int start2 = shownRight.size() - (block.getEnd2() - block.getStart2() + 1);
            blocks.add(new DiffBlock(start1, shownLeft.size() - 1, start2, shownRight.size() - 1, block.isPaired()));
            // Inner-line ranges are keyed by left line, so each moves by the left block's shift
            // only.
            for (int line = block.getStart1(); ranges != null && line <= block.getEnd1(); line++) {
                if (result.getRangeInfo().get(line) != null) {
                    ranges.put(start1 + line - block.getStart1(), result.getRangeInfo().get(line));
                }
            }
            l = block.getEnd1() + 1;
            r = block.getEnd2() + 1;
        }
        model.show(shownLeft, shownRight, blocks, ranges, request, keepLines);
        model.getLeftSide().getEditor().getText().setEditable(false);
        model.getRightSide().getEditor().getText().setEditable(false);
        // The editors show the files' 1-based line numbers, with null where a separator stands.
        model.getLeftSide().getEditor().setLineNumbers(leftNumbers);
        model.getRightSide().getEditor().setLineNumbers(rightNumbers);
    }

    /**
     * Adds the lines from to end (exclusive) with their line numbers in the file.
     */
    private static void addLines(List shown, List numbers, List lines, int from, int end) {
        // Numbers are 1-based file lines; from equal to end adds nothing.
        shown.addAll(lines.subList(from, end));
        for (int line = from; line < end; line++) {
            numbers.add(line + 1);
        }
    }
}
