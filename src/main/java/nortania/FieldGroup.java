package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Label;

/**
 * Fields laid out together: once complete, their labels share one width.
 */
public final class FieldGroup {
    private final List labels = new ArrayList();

    private FieldGroup() {
    }

    public static FieldGroup create() {
        return new FieldGroup();
    }

    void add(Label label) {
        labels.add(label);
    }

    /**
     * Call once all fields have joined.
     */
    public void complete() {
        int width = 0;
        for (Object label : labels) {
            width = Math.max(width, ((Label) label).computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
        }
        for (Object label : labels) {
            ((GridData) ((Label) label).getLayoutData()).widthHint = width;
        }
    }
}
