/*
 * Sheet dialog titled with the settings title, whose body comes from a ControlFactory.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class TextViewSettingsPage extends BaseDialog {
    @NotNull
    private final ControlFactory factory;

    public TextViewSettingsPage(@NotNull ControlFactory factory, @NotNull UiContext context) {
        super(SWT.SHEET | SWT.DIALOG_TRIM, context);
        this.factory = factory;
        this.setTitle(SettingsLabels.getSettingsTitle());
    }

    @NotNull
    @Override
    protected Control createContent(@NotNull Composite parent) {
        // The factory adds its fields to a fresh group, and complete is called only after the
        // control is built.
        FieldGroup group = FieldGroup.create();
        Control control = this.factory.createControl(group, parent);
        group.complete();
        return control;
    }
}
