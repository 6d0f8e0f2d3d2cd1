/*
 * Paints a mark for each change of the middle side and a frame over the middle's visible lines,
 * scaling line numbers to pixels over the canvas height minus the top and bottom insets. A mouse
 * press turns its height back into a middle line and scrolls all three views there, each through
 * its side's toSideLine. layoutArea fills the mark rectangles that paint and describeAt use, so it
 * must run again after the middle's changes or the ruler's size change.
 */
package nortania;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * A mark for each change of the middle over the height of the middle's text area, and a frame
 * around the lines in sight. A click scrolls the three views to the line there.
 */
final class OverviewRuler extends Canvas {
    /**
     * Lines left above the target line when scrolling, so the change is not at the very top of the
     * view.
     */
    private static final int CONTEXT = 3;

    private final MergeSide[] sides;
    private final MergeSide middle;
    /**
     * Insertion order keeps the marks in the order of the middle's changes, and describeAt returns
     * the first mark that holds the height.
     */
    private final Map marks = new LinkedHashMap();
    /**
     * Used by toLine and paint; they are set apart from layoutArea's arguments, so both must get
     * the same insets or clicks and the frame drift from the marks.
     */
    private int top;
    private int bottom;

    OverviewRuler(Composite parent, MergeSide left, MergeSide middle, MergeSide right) {
        super(parent, SWT.DOUBLE_BUFFERED);
        this.sides = new MergeSide[] {left, middle, right};
        this.middle = middle;
        addListener(SWT.Paint, this::paint);
        addListener(SWT.MouseDown, event -> scrollTo(toLine(event.y)));
    }

    void setInsets(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Places the marks of the middle's changes between the given insets.
     */
    void layoutArea(int top, int bottom) {
        int height = getSize().y - top - bottom;
        // StyledText counts at least one line even when it is empty, so the divisions by lineCount
        // below do not divide by zero.
        int lineCount = middle.text.getLineCount();
        marks.clear();
        for (Iterator iter = middle.nodes.iterator(); iter.hasNext(); ) {
            MergeNode node = (MergeNode) iter.next();
            int y = top + node.start * height / lineCount;
            int markHeight = Math.max(3, (node.end - node.start + 1) * height / lineCount);
            marks.put(node, new Rectangle(1, y, getSize().x - 2, markHeight));
        }
        redraw();
    }

    /**
     * Scrolls the three views to the change of the middle with the given index.
     */
    void scrollToChange(int index) {
        Iterator iter = middle.nodes.iterator();
        // A negative index lands on the first change; an index past the last change scrolls
        // nothing.
        for (int i = 0; i < index && iter.hasNext(); i++) {
            iter.next();
        }
        if (iter.hasNext()) {
            scrollTo(((MergeNode) iter.next()).start);
        }
    }

    /**
     * The change marked at the given height, e.g. "Conflict:\tlines 4-6", else null.
     */
    String describeAt(int y) {
        for (Iterator iter = marks.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            Rectangle mark = (Rectangle) entry.getValue();
            if (mark.y <= y && y < mark.y + mark.height) {
                return ((MergeNode) entry.getKey()).describe();
            }
        }
        return null;
    }

    private void scrollTo(int middleLine) {
        for (MergeSide side : sides) {
            // Each side maps the middle line to its own line so the three views stay aligned; the
            // top is clamped at 0.
            side.text.setTopIndex(Math.max(0, side.toSideLine(middleLine) - CONTEXT));
        }
    }

    private int toLine(int y) {
        int height = Math.max(1, getSize().y - top - bottom);
        return Math.max(0, (y - top) * middle.text.getLineCount() / height);
    }

    private void paint(Event event) {
        for (Iterator iter = marks.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            event.gc.setBackground(((MergeNode) entry.getKey()).getColor());
            event.gc.fillRectangle((Rectangle) entry.getValue());
        }
        int height = getSize().y - top - bottom;
        int lineCount = middle.text.getLineCount();
        int first = middle.text.getTopIndex();
        // Whole lines that fit in the middle view; the frame's height is capped at the line count,
        // so with a short text it covers the ruler at most.
        int visible = middle.text.getClientArea().height / Math.max(1, middle.text.getLineHeight());
        event.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
        event.gc.drawRectangle(0, top + first * height / lineCount, getSize().x - 1,
            Math.min(visible, lineCount) * height / lineCount);
    }
}
