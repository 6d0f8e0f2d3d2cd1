package nortania;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * One side of a compare: a text control showing lines, with a margin of change markers and line
 * numbers. A LineStore keeps the entries of its lines, LineRenderers paint their colours.
 */
public final class LineEditor implements TextView {
    static final int MARKER_WIDTH = 5;

    private final QStyledText text;
    private final boolean left;
    private final Font font;
    private Color marginColor = new Color(128, 128, 128);
    private Color whitespaceColor = marginColor;
    private final List renderers = new ArrayList();
    LineStore store;
    private DiffPalette palette = new DiffPalette();
    private boolean forward = true;
    private boolean showCurrentLines;
    private boolean dimEqualLines;
    private boolean hasContent;
    private boolean showLineNumbers = true;
    private int whitespaceMode = 2;
    private List lineNumbers;

    public LineEditor(Composite parent, boolean left) {
        this.left = left;
        text = new QStyledText(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        FontData data = text.getFont().getFontData()[0];
        font = new Font(text.getDisplay(), "Monospace", data.getHeight(), SWT.NORMAL);
        text.setFont(font);
        text.setTabs(4);
        text.addListener(SWT.Dispose, event -> font.dispose());
        text.addListener(SWT.Modify, event -> updateMargin());
        text.addListener(SWT.Paint, this::paint);
        updateMargin();
    }

    public QStyledText getText() {
        return text;
    }

    /**
     * Takes the colours of the text, the margin, the line numbers and the whitespace marks from
     * the scheme.
     */
    public void setColorScheme(ColorScheme scheme) {
        text.setForeground(new Color(scheme.getForegroundText().getRGB()));
        text.setBackground(new Color(scheme.getBackgroundEditable().getRGB()));
        text.setMarginColor(new Color(scheme.getBackgroundGutter().getRGB()));
        marginColor = new Color(scheme.getForegroundGutter().getRGB());
        whitespaceColor = new Color(scheme.getForegroundWhitespace().getRGB());
    }

    public boolean isLeft() {
        return left;
    }

    public boolean isDisposed() {
        return text.isDisposed();
    }

    public void addLineRenderer(LineRenderer renderer) {
        renderers.add(renderer);
        renderer.install(this);
    }

    /**
     * Shows the lines, which keep their separators; userData has one entry per line.
     */
    public void setLines(List lines, boolean ignoreWhitespace, List userData, LineItemFactory itemCreator) {
        StringBuilder joined = new StringBuilder();
        for (Object line : lines) {
            joined.append((String) line);
        }
        lineNumbers = null;
        text.setText(joined.toString());
        store.setEntries(userData);
    }

    /**
     * The line number in the file of each line shown, null for a line that has none; set after
     * the lines, which otherwise are numbered as shown.
     */
    void setLineNumbers(List numbers) {
        lineNumbers = numbers;
        updateMargin();
        text.redraw();
    }

    /**
     * The line number in the file of a line shown, 0 for a line that has none.
     */
    int getLineNumber(int line) {
        Object number = lineNumbers == null ? line + 1 : line < lineNumbers.size() ? lineNumbers.get(line) : null;
        return number == null ? 0 : (Integer) number;
    }

    public boolean hasContent() {
        return hasContent;
    }

    /**
     * A side without content (no file) is not editable.
     */
    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
        text.setEditable(hasContent);
    }

    public DiffPalette getPalette() {
        return palette;
    }

    public boolean isForward() {
        return forward;
    }

    public void setColors(DiffPalette palette, boolean forward) {
        this.palette = palette;
        this.forward = forward;
        text.redraw();
    }

    public boolean isShowCurrentLines() {
        return showCurrentLines;
    }

    /**
     * Whether the change at the caret is highlighted in both editors.
     */
    public void setShowCurrentLines(boolean showCurrentLines) {
        this.showCurrentLines = showCurrentLines;
        for (Object renderer : renderers) {
            ((LineRenderer) renderer).updateCurrent();
        }
    }

    /**
     * Makes the change at this side's caret the current one of both sides.
     */
    void takeCurrent() {
        for (Object renderer : renderers) {
            ((LineRenderer) renderer).takeCurrent();
        }
    }

    public boolean isDimEqualLines() {
        return dimEqualLines;
    }

    public void setDimEqualLines(boolean dimEqualLines) {
        this.dimEqualLines = dimEqualLines;
        text.redraw();
    }

    /**
     * The line of the caret.
     */
    public int getCaretLine() {
        return text.getLineAtOffset(text.getCaretOffset());
    }

    /**
     * Puts the caret at the start of the line and shows it a few lines below the top.
     */
    public void showLine(int line) {
        text.setCaretOffset(text.getOffsetAtLine(line));
        text.setTopIndex(Math.max(0, line - 3));
    }

    @Override
    public void setTabSize(int tabSize) {
        text.setTabs(tabSize);
    }

    @Override
    public void setShowLineNumbers(boolean showLineNumbers) {
        this.showLineNumbers = showLineNumbers;
        updateMargin();
    }

    @Override
    public void setWhitespaceMode(int whitespaceMode) {
        this.whitespaceMode = whitespaceMode;
        text.redraw();
    }

    private void updateMargin() {
        int numbersWidth = 0;
        if (showLineNumbers) {
            GC gc = new GC(text);
            int widest = lineNumbers == null ? text.getLineCount() : lineNumbers.stream().filter(Objects::nonNull).mapToInt(number -> (Integer) number).max().orElse(1);
            numbersWidth = gc.stringExtent(String.valueOf(widest)).x + 8;
            gc.dispose();
        }
        if (text.getLeftMargin() != MARKER_WIDTH + 3 + numbersWidth) {
            text.setLeftMargin(MARKER_WIDTH + 3 + numbersWidth);
        }
    }

    /**
     * Paints the margin in its colour, which SWT leaves in the background colour once one is set,
     * the line numbers in it, and the whitespace the mode asks for.
     */
    private void paint(Event event) {
        event.gc.setBackground(text.getMarginColor());
        event.gc.fillRectangle(0, 0, text.getLeftMargin(), text.getClientArea().height);
        int first = text.getTopIndex();
        int last = Math.min(text.getLineCount() - 1, text.getLineIndex(text.getClientArea().height));
        for (int line = first; line <= last; line++) {
            int y = text.getLinePixel(line);
            int shown = getLineNumber(line);
            if (showLineNumbers && shown > 0) {
                event.gc.setForeground(marginColor);
                String number = String.valueOf(shown);
                event.gc.drawString(number, text.getLeftMargin() - 4 - event.gc.stringExtent(number).x, y, true);
            }
            if (whitespaceMode != 0) {
                event.gc.setForeground(whitespaceColor);
                paintWhitespace(event.gc, line);
            }
        }
    }

    private void paintWhitespace(GC gc, int line) {
        String content = text.getLine(line);
        int offset = text.getOffsetAtLine(line);
        int trailing = content.length();
        while (trailing > 0 && Character.isWhitespace(content.charAt(trailing - 1))) {
            trailing--;
        }
        LineUserData entry = store == null ? null : store.getLine(line);
        List ranges = entry == null ? null : entry.getSegments();
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            if ((c == ' ' || c == '\t') && (whitespaceMode == 1 || i >= trailing || inRanges(ranges, i))) {
                Point p = text.getLocationAtOffset(offset + i);
                gc.drawString(c == ' ' ? "\u00b7" : "\u2192", p.x, p.y, true);
            }
        }
    }

    private static boolean inRanges(List ranges, int column) {
        if (ranges != null) {
            for (Object range : ranges) {
                Segment segment = (Segment) range;
                if (column >= segment.getStart() && column < segment.getEnd()) {
                    return true;
                }
            }
        }
        return false;
    }
}
