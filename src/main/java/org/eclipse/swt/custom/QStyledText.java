package org.eclipse.swt.custom;

import org.eclipse.swt.widgets.Composite;

/**
 * The text control of the program's line editors. It lives in SWT's package to read the styles
 * its line style listeners give.
 */
public class QStyledText extends StyledText {
    public QStyledText(Composite parent, int style) {
        super(parent, style);
    }

    /**
     * The text of the range painted with a background at the offset, which is the inner-line
     * difference there, or null.
     */
    public String getHighlightedTextAt(int offset) {
        if (offset < 0 || offset >= getCharCount()) {
            return null;
        }
        int lineOffset = getOffsetAtLine(getLineAtOffset(offset));
        StyledTextEvent event = getLineStyleData(lineOffset, getLine(getLineAtOffset(offset)));
        if (event != null && event.styles != null) {
            for (StyleRange range : event.styles) {
                if (range.background != null && range.start <= offset && offset < range.start + range.length) {
                    return getTextRange(range.start, range.length);
                }
            }
        }
        return null;
    }
}
