/*
 * Owns the two line editors, their line stores and one marker list per side. The constructor links
 * an initial pair of EQUAL markers and hooks a renderer onto each store, with both renderers
 * sharing one highlighter. compare reloads both editors with fresh EQUAL markers and records which
 * sides received text. DiffApplier then fills the marker lists through the getters, stores the
 * block list with setChanges and fires the line-change listener.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Session that keeps track of two marker lists, which are owned respectively
 * by the left and right line texts.
 */
public final class DiffSession
{
    @NotNull
    private final LineEditor leftEditor;
    @NotNull
    private final LineEditor rightEditor;
    @NotNull
    private final LineStore leftLines;
    @NotNull
    private final LineStore rightLines;
    @NotNull
    private final MarkerList leftChanges;
    @NotNull
    private final MarkerList rightChanges;

    /**
     * True when the last compare call received a non-null list for that side, even an empty one;
     * DiffApplier.start runs a diff only when both are true.
     */
    private boolean leftHasItems;
    private boolean rightHasItems;

    @Nullable
    private LineChangeListener listener;
    @NotNull
    private List changes = new ArrayList<>();

    public DiffSession(@NotNull LineEditor left, @NotNull LineEditor right)
    {
        leftEditor = left;
        rightEditor = right;
        leftLines = new LineStore(left);
        rightLines = new LineStore(right);

        leftChanges = new MarkerList();
        rightChanges = new MarkerList();
        ChangeMarker leftMarker = new ChangeMarker(leftChanges, LineType.EQUAL);
        ChangeMarker rightMarker = new ChangeMarker(rightChanges, LineType.EQUAL);
        rightMarker.linkTo(leftMarker);

        LineHighlighter linesHighlighter = new LineHighlighter();

        LineRenderer leftLineColors = new LineRenderer(linesHighlighter, leftLines);
        leftLineColors.attach(leftLines);
        left.addLineRenderer(leftLineColors);

        LineRenderer rightLineColors = new LineRenderer(linesHighlighter, rightLines);
        rightLineColors.attach(rightLines);
        right.addLineRenderer(rightLineColors);
    }

    @NotNull
    public MarkerList getLeftChanges()
    {
        return leftChanges;
    }

    @NotNull
    public MarkerList getRightChanges()
    {
        return rightChanges;
    }

    public boolean isAnyDisposed()
    {
        return leftEditor.isDisposed() || rightEditor.isDisposed();
    }

    public boolean hasLeftItems()
    {
        return leftHasItems;
    }

    public boolean hasRightItems()
    {
        return rightHasItems;
    }

    public void notifyLineChange(int added, int deleted, int changed)
    {
        // The field is read once into a local, so the null check and the call use the same
        // listener.
        LineChangeListener l = listener;
        if (l != null) {
            l.onLineChange(added, deleted, changed);
        }
    }

    public void setListener(@NotNull LineChangeListener listener)
    {
        this.listener = listener;
    }

    public boolean compare(
        @Nullable List leftTexts
        , @Nullable List rightTexts,
        boolean ignoreWhitespace
        , @Nullable LineItemFactory itemCreator
    )
    {
        leftHasItems = leftTexts != null;
        rightHasItems = rightTexts != null;
        // Old markers are cleared before the new EQUAL markers attach, so each list starts this
        // load with only that one marker.
        leftChanges.clear();
        rightChanges.clear();

        leftLines.setIgnoreWhitespace(ignoreWhitespace);
        rightLines.setIgnoreWhitespace(ignoreWhitespace);

        ChangeMarker leftMarker = new ChangeMarker(leftChanges, LineType.EQUAL);
        ChangeMarker rightMarker = new ChangeMarker(rightChanges, LineType.EQUAL);
        rightMarker.linkTo(leftMarker);
        boolean leftHasLines = loadLines(leftMarker, leftEditor, leftTexts, ignoreWhitespace, null);
        // Only the right side receives the item factory; the left side always loads without one.
        boolean rightHasLines = loadLines(rightMarker, rightEditor, rightTexts, ignoreWhitespace, itemCreator);

        // True when at least one side ended up with real lines.
        return leftHasLines || rightHasLines;
    }

    @NotNull
    public LineStore getLeftLines()
    {
        return leftLines;
    }

    @NotNull
    public LineStore getRightLines()
    {
        return rightLines;
    }

    List getChanges()
    {
        // Callers get a read-only view. setChanges stores its own copy, so later edits to the
        // caller's list do not show up here.
        return Collections.unmodifiableList(changes);
    }

    void setChanges(List changes) {
        this.changes = new ArrayList<>(changes);
    }

    private static boolean loadLines(
        @NotNull ChangeMarker marker
        , @NotNull LineEditor editor
        , @Nullable List texts
        , boolean ignoreWhitespace
        , @Nullable LineItemFactory itemCreator
    )
    {
        // Each text line gets its own holder, and all the holders point at the same EQUAL marker.
        if (texts != null && texts.size() != 0) {
            editor.setHasContent(true);

            final List itemHolders = new ArrayList<>(texts.size());
            for (int i = 0; i < texts.size(); i++) {
                itemHolders.add(new DiffItemHolder(marker));
            }

            editor.setLines(texts, ignoreWhitespace, itemHolders, itemCreator);
            return true;
        } else {
            // With null or empty text, the editor gets one blank line so that it still has a line
            // to mark. It counts as having content only when an empty list, not null, was passed.
            editor.setLines(Collections.singletonList(""), ignoreWhitespace, Collections.singletonList(new DiffItemHolder(marker)), null);
            editor.setHasContent(texts != null);
            return false;
        }
    }
}
