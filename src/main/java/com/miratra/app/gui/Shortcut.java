/*
 * Describes a keyboard shortcut as an exact modifier set plus one key code and tests key events
 * against it.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

/**
 * A key with its modifiers (SWT masks and key codes).
 */
public final class Shortcut {
    private final int modifiers;
    private final int key;

    private Shortcut(int modifiers, int key) {
        this.modifiers = modifiers;
        this.key = key;
    }

    public static Shortcut create(int modifiers, int key) {
        return new Shortcut(modifiers, key);
    }

    public boolean matches(Event event) {
        // Masking with MODIFIER_MASK drops any state bits that are not modifiers, such as mouse
        // buttons. Equality means extra modifiers fail the test, so Ctrl+Shift+S does not match a
        // Ctrl+S shortcut.
        return (event.stateMask & SWT.MODIFIER_MASK) == modifiers && event.keyCode == key;
    }
}
