package nortania;

import org.eclipse.swt.widgets.Shell;

/**
 * What a dialog is parented to.
 */
public interface DialogOwner {
    Shell getShell();
}
