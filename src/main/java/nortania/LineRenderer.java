package nortania;

import java.util.ArrayList;
import java.util.List;

import com.miratra.app.gui.Tooltip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;

/**
 * Paints the lines of a LineEditor in the colours of their markers: the line backgrounds, the
 * inner-line ranges, and the marker strip in the margin; equal lines are dimmed if asked.
 */
public final class LineRenderer {
    private final LineHighlighter highlighter;
    private final LineStore lines;
    private LineEditor editor;

    public LineRenderer(LineHighlighter highlighter, LineStore lines) {
        this.highlighter = highlighter;
        this.lines = lines;
    }

    /**
     * Repaints whenever the store has taken a diff.
     */
    public void attach(LineStore store) {
        store.attach(this);
    }

    void install(LineEditor editor) {
        this.editor = editor;
        highlighter.add(this);
        QStyledText text = editor.getText();
        text.addLineBackgroundListener(event -> {
            int line = text.getLineAtOffset(event.lineOffset);
            boolean current = isCurrent(line);
            event.lineBackground = scheme().getBackgroundColor(line, lines, editor.isLeft(), current, current);
        });
        text.addLineStyleListener(this::styleLine);
        text.addListener(SWT.Paint, this::paint);
        text.addCaretListener(event -> {
            if (text.isFocusControl()) {
                highlighter.setSource(this);
            }
            updateCurrent();
        });
        Tooltip tooltip = new Tooltip(text);
        tooltip.setPositionListener(location -> {
            // The caret position nearest the point follows the character under it in its right half.
            int offset = text.getOffsetAtPoint(location);
            if (offset > 0 && text.getLocationAtOffset(offset).x > location.x) {
                offset--;
            }
            tooltip.setText(offset < 0 ? null : scheme().getTooltip(text, offset, true));
        });
    }

    /**
     * After a diff the markers are new: takes the current change again and repaints.
     */
    void refresh() {
        updateCurrent();
        redraw();
    }

    void redraw() {
        if (!editor.isDisposed()) {
            editor.getText().redraw();
        }
    }

    /**
     * Makes this side's caret the one that gives the current change.
     */
    void takeCurrent() {
        highlighter.setSource(this);
        updateCurrent();
    }

    /**
     * Takes the change at the caret as the current one, while current lines are shown, if this
     * side gives it.
     */
    void updateCurrent() {
        if (!highlighter.isSource(this)) {
            return;
        }
        ChangeMarker marker = null;
        if (editor.isShowCurrentLines()) {
            LineUserData entry = lines.getLine(editor.getCaretLine());
            if (entry != null && !entry.getLine().getType().isEqual()) {
                marker = (ChangeMarker) entry.getLine();
            }
        }
        highlighter.setCurrent(marker);
    }

    /**
     * The colours of this side as they are now; the right side sees the direction reversed, so
     * the lines of the side a change goes from look removed and those of the other side added.
     */
    SideColorScheme scheme() {
        return new SideColorScheme(editor.isForward() == editor.isLeft(), highlighter, editor.getPalette(), lines, editor.isLeft(), editor.hasContent());
    }

    private boolean isCurrent(int line) {
        LineUserData entry = lines.getLine(line);
        return entry != null && highlighter.isCurrent(entry.getLine());
    }

    private void styleLine(LineStyleEvent event) {
        int line = editor.getText().getLineAtOffset(event.lineOffset);
        List styles = new ArrayList();
        LineUserData entry = lines.getLine(line);
        if (editor.isDimEqualLines() && entry != null && entry.getLine().getType().isEqual()) {
            styles.add(new StyleRange(event.lineOffset, event.lineText.length(), editor.getPalette().getBorderColor(), null));
        }
        for (Object item : scheme().getSegments(line, lines)) {
            ColoredSegment segment = (ColoredSegment) item;
            int end = Math.min(segment.getEnd(), event.lineText.length());
            if (segment.getStart() < end && !(lines.isIgnoreWhitespace() && event.lineText.substring(segment.getStart(), end).isBlank())) {
                styles.add(new StyleRange(event.lineOffset + segment.getStart(), end - segment.getStart(), null, segment.getColorStart()));
            }
        }
        event.styles = (StyleRange[]) styles.toArray(new StyleRange[0]);
    }

    /**
     * Paints the marker strip and a thin mark where a range is empty on this side.
     */
    private void paint(Event event) {
        QStyledText text = editor.getText();
        SideColorScheme scheme = scheme();
        GC gc = event.gc;
        int last = Math.min(text.getLineCount() - 1, text.getLineIndex(text.getClientArea().height));
        for (int line = text.getTopIndex(); line <= last; line++) {
            int y = text.getLinePixel(line);
            int height = text.getLineHeight(text.getOffsetAtLine(line));
            Color marker = scheme.getMarkerColor(line, lines);
            if (marker != null) {
                gc.setBackground(marker);
                gc.fillRectangle(0, y, LineEditor.MARKER_WIDTH, height);
            }
            for (Object item : scheme.getSegments(line, lines)) {
                ColoredSegment segment = (ColoredSegment) item;
                if (segment.getStart() == segment.getEnd() && segment.getStart() <= text.getLine(line).length()) {
                    Point p = text.getLocationAtOffset(text.getOffsetAtLine(line) + segment.getStart());
                    gc.setForeground(segment.getColorStart());
                    gc.setBackground(segment.getColorEnd());
                    gc.fillGradientRectangle(p.x - 1, y, 3, height, true);
                }
            }
        }
    }
}
