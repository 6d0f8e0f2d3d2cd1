package nortania;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.custom.QStyledText;

/**
 * One side of a compare: its editor and the entries of its lines, found by the markers of their
 * blocks.
 */
public final class EditorSide {
    private final LineEditor editor;
    private final LineStore lines;
    private File file;

    EditorSide(LineEditor editor, LineStore lines) {
        this.editor = editor;
        this.lines = lines;
    }

    public LineEditor getEditor() {
        return editor;
    }

    public LineStore getLines() {
        return lines;
    }

    /**
     * The file the side shows, or null.
     */
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Whether changes can be applied to the side.
     */
    public boolean isEditable() {
        return editor.getText().getEditable();
    }

    public boolean hasContent() {
        return editor.hasContent();
    }

    /**
     * The marker of the line's block, or null past the last line.
     */
    public ChangeMarker getMarker(int line) {
        LineUserData entry = lines.getLine(line);
        return entry == null ? null : (ChangeMarker) entry.getLine();
    }

    /**
     * The first line of the marker; for a marker without lines, the line after those of the
     * markers before it.
     */
    public int getStartLine(ChangeMarker marker) {
        Set before = new HashSet();
        if (marker.getOwner() != null) {
            for (Object node : marker.getOwner()) {
                if (node == marker) {
                    break;
                }
                before.add(node);
            }
        }
        int start = 0;
        for (int line = 0; line < lines.getLineCount(); line++) {
            ChangeMarker lineMarker = getMarker(line);
            if (lineMarker == marker) {
                return line;
            }
            if (before.contains(lineMarker)) {
                start = line + 1;
            }
        }
        return start;
    }

    /**
     * The line after the last line of the marker.
     */
    public int getEndLine(ChangeMarker marker) {
        int end = getStartLine(marker);
        while (getMarker(end) == marker) {
            end++;
        }
        return end;
    }

    /**
     * Shows the line in the editor, or the last line where there are fewer.
     */
    public void showLine(int line) {
        editor.showLine(Math.min(line, lines.getLineCount() - 1));
    }

    /**
     * The lines of the other side beside the lines first to last of this side, as start and
     * exclusive end: line by line within the blocks of first and last.
     */
    public int[] mapLines(int first, int last, EditorSide other) {
        return new int[] {beside(first, other, 0), beside(last, other, 1)};
    }

    /**
     * The lines start to end (exclusive) with their separators.
     */
    public String getText(int start, int end) {
        return editor.getText().getTextRange(getOffset(start), getOffset(end) - getOffset(start));
    }

    /**
     * Replaces the lines start to end (exclusive); text put before other lines ends with a line
     * separator.
     */
    public void replaceLines(int start, int end, String text) {
        QStyledText widget = editor.getText();
        int offset = getOffset(start);
        int endOffset = getOffset(end);
        if (!text.isEmpty() && !text.endsWith("\n") && !text.endsWith("\r") && endOffset < widget.getCharCount()) {
            text += widget.getLineDelimiter();
        }
        widget.replaceTextRange(offset, endOffset - offset, text);
    }

    /**
     * The offset of the line's start; past the last line, the end of the text.
     */
    public int getOffset(int line) {
        QStyledText widget = editor.getText();
        return line < widget.getLineCount() ? widget.getOffsetAtLine(line) : widget.getCharCount();
    }

    private int beside(int line, EditorSide other, int after) {
        ChangeMarker marker = getMarker(line);
        if (marker == null || marker.getCounterpart() == null) {
            return Math.min(line + after, other.lines.getLineCount());
        }
        ChangeMarker counterpart = marker.getCounterpart();
        int start = other.getStartLine(counterpart);
        return Math.min(start + line - getStartLine(marker) + after, other.getEndLine(counterpart));
    }
}
