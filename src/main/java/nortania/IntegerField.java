package nortania;

import org.eclipse.swt.SWT;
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
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        text.addModifyListener(e -> {
            if (text.getText().matches("-?\\d{1,9}")) {
                fireChanged();
            }
        });
    }

    public int getIntValue() {
        return Integer.parseInt(text.getText());
    }

    public void setValue(int value) {
        text.setText(String.valueOf(value));
    }
}
