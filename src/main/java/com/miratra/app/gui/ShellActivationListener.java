package com.miratra.app.gui;

import org.eclipse.swt.widgets.Shell;

public interface ShellActivationListener {
    /**
     * Either shell may be null: no shell of the program was, or is, active.
     */
    void activationChanged(Shell oldShell, Shell newShell);
}
