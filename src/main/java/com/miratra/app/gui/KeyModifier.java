package com.miratra.app.gui;

import org.eclipse.swt.SWT;

/**
 * A modifier key by its role on the platform.
 */
public enum KeyModifier {
    PRIMARY(SWT.MOD1);

    private final int mask;

    KeyModifier(int mask) {
        this.mask = mask;
    }

    public int getMask() {
        return mask;
    }
}
