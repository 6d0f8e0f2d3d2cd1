/*
 * Shows a list of strings in a bordered, multi-line, vertically scrolling text box inside the
 * InputField built for a label, one string per line. setPatterns joins the strings with the
 * control's own line delimiter. getPatterns splits the text on any line break, drops blank lines
 * and trims the rest, so a round trip loses surrounding spaces and empty entries.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A field for a list of texts, one a line; blank lines are left out.
 */
public final class TextListField extends InputField {
    private final Text text;

    private TextListField(String label, Composite parent) {
        super(label, parent);
        text = new Text(this, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        // The box is sized to eight text lines, and the layout data lets it grow in both
        // directions.
        data.heightHint = 8 * text.getLineHeight();
        text.setLayoutData(data);
    }

    public static TextListField create(String label, Composite parent) {
        return new TextListField(label, parent);
    }

    public void setPatterns(List patterns) {
        text.setText(String.join(Text.DELIMITER, patterns));
    }

    public List getPatterns() {
        List patterns = new ArrayList();
        // \R matches \r\n, \n or \r, so "a\r\n  \r\n b " gives [a, b].
        for (String line : text.getText().split("\\R")) {
            if (!line.isBlank()) {
                patterns.add(line.trim());
            }
        }
        return patterns;
    }

    public void focus() {
        text.setFocus();
    }
}
