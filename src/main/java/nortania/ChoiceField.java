/*
 * A labelled combo box whose items each carry a value kept in a parallel list, so the selected
 * index maps back to that value; every selection fires the field's change event.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A field choosing one of its items, each shown by a text and standing for a value.
 */
public final class ChoiceField extends InputField {
    /**
     * Index k holds the value of the combo's item k; addItem appends to both in step.
     */
    private final List values = new ArrayList();
    private final Combo combo;

    private ChoiceField(String label, FieldStyle style, Composite parent) {
        super(label, parent);
        combo = new Combo(this, style.comboStyle);
        combo.addListener(SWT.Selection, e -> fireChanged());
    }

    public static ChoiceField create(String label, FieldStyle style, Composite parent) {
        return new ChoiceField(label, style, parent);
    }

    public void addItem(String text, Object value) {
        combo.add(text);
        values.add(value);
    }

    public void select(int index) {
        combo.select(index);
    }

    /**
     * Precondition: an item is selected, since the combo's index is used directly on the values
     * list.
     */
    public Object getSelectedValue() {
        return values.get(combo.getSelectionIndex());
    }
}
