package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Hides the popup as soon as another shell becomes active, and then leaves the display.
 */
final class DeactivateFilter implements Listener {
    private final TooltipPopup popup;
    private final Display display;

    DeactivateFilter(TooltipPopup popup, Display display) {
        this.popup = popup;
        this.display = display;
    }

    @Override
    public void handleEvent(Event event) {
        if (popup.shell != null && event.widget == popup.shell) {
            return;
        }
        display.removeFilter(SWT.Activate, this);
        popup.hide();
    }
}
