package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.StyledTextContent;
import org.eclipse.swt.custom.TextChangeListener;
import org.eclipse.swt.custom.TextChangedEvent;
import org.eclipse.swt.custom.TextChangingEvent;

/**
 * Keeps one entry per line of a LineEditor and keeps them in step while the text is edited: the
 * lines an edit creates take the marker of the line it starts in.
 */
public final class LineStore implements LineTable {
    private final LineEditor editor;
    private final List entries = new ArrayList();
    private final List renderers = new ArrayList();
    private boolean ignoreWhitespace;
    private boolean keepRanges;
    private int version;

    public LineStore(LineEditor editor) {
        this.editor = editor;
        editor.store = this;
        editor.getText().getContent().addTextChangeListener(new TextChangeListener() {
            @Override
            public void textChanging(TextChangingEvent event) {
                lineChanging(event);
            }

            @Override
            public void textChanged(TextChangedEvent event) {
            }

            @Override
            public void textSet(TextChangedEvent event) {
                version++;
            }
        });
    }

    /**
     * The entry of the line, or null past the last line.
     */
    public LineUserData getLine(int line) {
        return line >= 0 && line < entries.size() ? (LineUserData) entries.get(line) : null;
    }

    @Override
    public Object getUserData(int line) {
        return getLine(line);
    }

    @Override
    public int getLineCount() {
        return entries.size();
    }

    public boolean isIgnoreWhitespace() {
        return ignoreWhitespace;
    }

    /**
     * Whitespace-only inner-line ranges are not painted while whitespace is ignored.
     */
    public void setIgnoreWhitespace(boolean ignoreWhitespace) {
        this.ignoreWhitespace = ignoreWhitespace;
    }

    /**
     * Whether an edited line keeps its inner-line ranges until the next diff. Set when a diff has
     * been applied, so the attached renderers repaint.
     */
    public void setKeepRanges(boolean keepRanges) {
        this.keepRanges = keepRanges;
        for (Object renderer : renderers) {
            ((LineRenderer) renderer).refresh();
        }
    }

    /**
     * Counts the changes of the text, so a diff of older lines can be told apart.
     */
    public int getVersion() {
        return version;
    }

    /**
     * The lines of the text with their separators; an empty last line after a separator is none.
     */
    public String[] getTexts() {
        StyledTextContent content = editor.getText().getContent();
        int count = content.getLineCount();
        if (count > 0 && content.getLine(count - 1).isEmpty()) {
            count--;
        }
        String[] lines = new String[count];
        for (int i = 0; i < count; i++) {
            int start = content.getOffsetAtLine(i);
            int end = i + 1 < content.getLineCount() ? content.getOffsetAtLine(i + 1) : content.getCharCount();
            lines[i] = content.getTextRange(start, end - start);
        }
        return lines;
    }

    void attach(LineRenderer renderer) {
        renderers.add(renderer);
    }

    /**
     * Takes the entries of the lines just set; a last empty line gets a copy of the last entry.
     */
    void setEntries(List lines) {
        entries.clear();
        entries.addAll(lines);
        int count = editor.getText().getLineCount();
        while (entries.size() < count) {
            entries.add(copy(entries.size() - 1));
        }
    }

    private void lineChanging(TextChangingEvent event) {
        version++;
        if (entries.isEmpty()) {
            return;
        }
        int line = editor.getText().getContent().getLineAtOffset(event.start);
        if (!keepRanges) {
            getLine(line).setRanges(null);
        }
        entries.subList(line + 1, Math.min(line + 1 + event.replaceLineCount, entries.size())).clear();
        for (int i = 0; i < event.newLineCount; i++) {
            entries.add(line + 1, copy(line));
        }
    }

    private DiffItemHolder copy(int line) {
        return new DiffItemHolder(getLine(line).getLine());
    }
}
