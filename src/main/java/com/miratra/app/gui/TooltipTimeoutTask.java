/*
 * Timer task that hides a tooltip after its delay unless it was shown again since.
 */
package com.miratra.app.gui;

class TooltipTimeoutTask implements Runnable {
    private final int token;
    final Tooltip tooltip;

    TooltipTimeoutTask(Tooltip tooltip) {
        this.tooltip = tooltip;
        // Each new task bumps showCount and keeps that value, so an older task sees a mismatch and
        // does nothing.
        token = ++tooltip.showCount;
    }

    @Override
    public void run() {
        if (tooltip.showCount != token) {
            // tooltip was shown again meanwhile
            return;
        }
        Tooltip.LOG.debug("timeout - dispose");
        tooltip.hidePopup();
    }
}
