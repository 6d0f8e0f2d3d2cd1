/*
 * Helpers for sizing shells from their layouts.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    /**
     * The size the shell's layout asks for.
     */
    public static Point computeSize(Shell shell) {
        // Passing true makes the layout drop any size it has cached, so recent changes to the
        // controls count.
        return shell.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
    }
}
