/*
 * Makes a menu item that copies one inner-line difference range, chosen by the clicked column,
 * into its counterpart range on the matching line of the other side. findRange picks the range at
 * construction, the constructor enables the item only when there is a counterpart to write into,
 * and execute copies the text through the dispatcher.
 */
package nortania;

import java.util.List;

import com.miratra.app.gui.ItemVisitor;
import org.eclipse.swt.custom.QStyledText;

/**
 * Puts the inner-line difference at a column over its counterpart in the line beside it.
 */
final class ApplyInnerLineAction extends Value {
    private final EditorSide source;
    private final EditorSide target;
    private final int line;
    private final TextRange range;
    private final Dispatcher dispatcher;

    static void add(String label, int line, Integer column, ItemVisitor visitor, EditorSide source, EditorSide target, boolean toRight, Dispatcher dispatcher) {
        visitor.visitItem(new ApplyInnerLineAction(label, line, findRange(source, line, column), source, target, dispatcher));
    }

    private ApplyInnerLineAction(String label, int line, TextRange range, EditorSide source, EditorSide target, Dispatcher dispatcher) {
        this.source = source;
        this.target = target;
        this.line = line;
        this.range = range;
        this.dispatcher = dispatcher;
        setText(label);
        // The item is greyed when no range covers the column, the range has no counterpart, or the
        // target side cannot be edited.
        setEnabled(range != null && range.getCounterpart() != null && target.isEditable());
    }

    /**
     * The range of the line that holds the column, or an empty one right at it.
     */
    private static TextRange findRange(EditorSide side, int line, Integer column) {
        // A line with no user data has no segments, so no range can be found for it.
        LineUserData entry = side.getLines().getLine(line);
        List ranges = entry == null ? null : entry.getSegments();
        if (ranges == null || column == null) {
            return null;
        }
        for (Object item : ranges) {
            TextRange range = (TextRange) item;
            // The first matching range in list order wins. For a range [4, 9), columns 4 to 8
            // match and 9 does not. An empty range [4, 4) still matches column 4 through the start
            // test.
            if (range.getStart() <= column && (column < range.getEnd() || column == range.getStart())) {
                return range;
            }
        }
        return null;
    }

    @Override
    protected void execute() {
        dispatcher.dispatch(true, () -> {
            TextRange other = range.getCounterpart();
            // Only the first line of the mapped pair is used, as the one target line holding the
            // counterpart.
            int targetLine = source.mapLines(line, line, target)[0];
            QStyledText text = source.getEditor().getText();
            // The range columns are relative to the line, so the line's start offset is added to
            // get an offset in the whole text. Start 4 on a line starting at 120 reads from offset
            // 124.
            String value = text.getTextRange(source.getOffset(line) + range.getStart(), range.getEnd() - range.getStart());
            // The counterpart's span on the target line is replaced, so the target line's length
            // changes by the difference of the two range lengths.
            target.getEditor().getText().replaceTextRange(target.getOffset(targetLine) + other.getStart(), other.getEnd() - other.getStart(), value);
        });
    }
}
