/*
 * Wraps a bordered text box sized for about four digits in a labelled InputField, and tells
 * listeners of a change only while the box holds a whole number. Read the number with getIntValue
 * and write it with setValue, which also notifies listeners.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A field for a whole number; its listeners hear of a change only while the text is a number.
 */
public final class IntegerField extends InputField {
    private final Text text;

    public IntegerField(String label, Composite parent) {
        super(label, parent);
        text = new Text(this, SWT.BORDER);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        GC gc = new GC(text);
        // The hint is the pixel width of "0000" in the text's own font; the GC is released once it
        // is measured.
        data.widthHint = gc.stringExtent("0000").x;
        gc.dispose();
        text.setLayoutData(data);
        text.addModifyListener(e -> {
            // An optional minus and one to nine digits, so parseInt cannot overflow (at most
            // 999999999); "", "-" and "12a" fire nothing.
            if (text.getText().matches("-?\\d{1,9}")) {
                fireChanged();
            }
        });
    }

    /**
     * Throws NumberFormatException on text that is not a number, e.g. empty text.
     */
    public int getIntValue() {
        return Integer.parseInt(text.getText());
    }

    public void setValue(int value) {
        text.setText(String.valueOf(value));
    }
}
