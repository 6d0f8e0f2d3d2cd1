/*
 * Factory helpers for plain SWT composites.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public final class Widgets {
    private Widgets() {
    }

    public static Composite createComposite(Composite parent) {
        return new Composite(parent, SWT.NONE);
    }
}
