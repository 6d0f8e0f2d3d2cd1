/*
 * Action that, when executed, opens a settings dialog built from the given control factory and UI
 * context.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class TextViewSettingsAction extends Value {
    @NotNull
    private final UiContext context;
    @NotNull
    private final ControlFactory controlFactory;

    public TextViewSettingsAction(@NotNull ControlFactory controlFactory, @NotNull UiContext context) {
        this.controlFactory = controlFactory;
        this.context = context;
    }

    /**
     * A new page is created on each execution, so nothing is kept between openings.
     */
    @Override
    protected void execute() {
        (new TextViewSettingsPage(this.controlFactory, this.context)).open(OpenMode.DUMMY);
    }
}
