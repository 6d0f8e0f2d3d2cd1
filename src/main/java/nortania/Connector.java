package nortania;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * The strip between a side's view and the middle view that joins each change of the side to the
 * middle lines it stands for.
 */
final class Connector extends Canvas {
    private final MergeSide side;
    private final MergeSide middle;
    private final boolean sideOnLeft;

    Connector(Composite parent, MergeSide side, MergeSide middle, boolean sideOnLeft) {
        super(parent, SWT.DOUBLE_BUFFERED);
        this.side = side;
        this.middle = middle;
        this.sideOnLeft = sideOnLeft;
        addListener(SWT.Paint, this::paint);
    }

    private void paint(Event event) {
        int width = getSize().x;
        event.gc.setAntialias(SWT.ON);
        event.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
        for (Iterator iter = side.nodes.iterator(); iter.hasNext(); ) {
            MergeNode node = (MergeNode) iter.next();
            int[] sideSpan = span(side.text, node.start, node.end);
            int[] middleSpan = span(middle.text, node.middleStart, node.middleEnd);
            int[] from = sideOnLeft ? sideSpan : middleSpan;
            int[] to = sideOnLeft ? middleSpan : sideSpan;
            int[] polygon = {0, from[0], width, to[0], width, to[1], 0, from[1]};
            event.gc.setBackground(node.getColor());
            event.gc.fillPolygon(polygon);
            event.gc.drawPolygon(polygon);
        }
    }

    /**
     * Top and bottom of lines start..end of the text, in this control's coordinates.
     */
    private int[] span(StyledText text, int start, int end) {
        int top = toControl(text.toDisplay(0, text.getLinePixel(start))).y;
        int bottom = toControl(text.toDisplay(0, text.getLinePixel(Math.max(start, end + 1)))).y;
        return new int[] {top, bottom};
    }
}
