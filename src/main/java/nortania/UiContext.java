package nortania;

import org.eclipse.swt.widgets.Shell;

/**
 * The window that dialogs open on.
 */
public final class UiContext implements DialogOwner {
    private final Shell shell;

    public UiContext(Shell shell) {
        this.shell = shell;
    }

    @Override
    public Shell getShell() {
        return shell;
    }
}
