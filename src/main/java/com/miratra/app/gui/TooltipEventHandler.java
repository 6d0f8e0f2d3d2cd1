/*
 * Routes a control's events to its Tooltip: hover shows the popup at the event's control-relative
 * point, mouse exit lets checkCursor decide whether to hide it, and disposal closes the popup.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class TooltipEventHandler implements Listener {
    final Tooltip tooltip;

    TooltipEventHandler(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void handleEvent(Event event) {
        switch (event.type) {
        case SWT.MouseExit:
            Tooltip.LOG.debug("mouseExit");
            tooltip.checkCursor();
            break;
        case SWT.Dispose:
            tooltip.hidePopup();
            break;
        case SWT.MouseHover:
            Tooltip.LOG.debug("hover");
            tooltip.showAt(new Point(event.x, event.y));
            break;
        }
    }
}
