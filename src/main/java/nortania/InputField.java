/*
 * Lays out a label in the first of two grid columns, top-aligned, with room for the field's
 * control in the second. Subclasses call fireChanged on user edits, which tells each listener in
 * the order it was added.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A labelled input control; its listeners are told when the user changes it.
 */
public abstract class InputField extends Composite {
    private final List listeners = new ArrayList();
    private final Label label;

    protected InputField(String label, Composite parent) {
        super(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        // With no margins, the field takes only the space of its label and control.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);
        this.label = new Label(this, SWT.NONE);
        this.label.setText(label);
        this.label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
    }

    public void addFieldListener(FieldListener listener) {
        listeners.add(listener);
    }

    public void setGroup(FieldGroup group) {
        // Joining lets FieldGroup.complete set this label's GridData width hint to the group's
        // widest label.
        group.add(label);
    }

    protected final void fireChanged() {
        for (Object listener : listeners) {
            ((FieldListener) listener).editorChanged(this);
        }
    }
}
