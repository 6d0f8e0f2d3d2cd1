package nortania;

import org.eclipse.swt.SWT;

/**
 * How a choice field shows its items.
 */
public enum FieldStyle {
    DROP_DOWN(SWT.DROP_DOWN | SWT.READ_ONLY);

    final int comboStyle;

    FieldStyle(int comboStyle) {
        this.comboStyle = comboStyle;
    }
}
