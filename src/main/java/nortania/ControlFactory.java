/*
 * Creates a control under the given parent; implementations may attach their fields to the field
 * group passed in.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public interface ControlFactory {
    @NotNull
    Control createControl(@NotNull FieldGroup group, @NotNull Composite parent);
}
