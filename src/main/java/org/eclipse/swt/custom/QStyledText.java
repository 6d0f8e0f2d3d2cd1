package org.eclipse.swt.custom;

import org.eclipse.swt.widgets.Composite;

/**
 * The text control of the program's line editors.
 */
public class QStyledText extends StyledText {
    public QStyledText(Composite parent, int style) {
        super(parent, style);
    }

    /**
     * The text of the styled range at the offset, which is the inner-line difference painted
     * there, or null.
     */
    public String a_3(int offset) {
        if (offset < 0 || offset >= getCharCount()) {
            return null;
        }
        StyleRange range = getStyleRangeAtOffset(offset);
        return range == null ? null : getTextRange(range.start, range.length);
    }
}
