package nortania;

import org.eclipse.swt.widgets.Shell;

/**
 * The window a view is shown in.
 */
public interface ViewContext {
    Shell getShell();
}
