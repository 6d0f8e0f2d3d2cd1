/*
 * Display filter that hands activate and deactivate events of shells to the tracker, dropping
 * events from other widgets and of other types.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

class ShellEventFilter implements Listener {
    final ShellActivationTracker tracker;

    ShellEventFilter(ShellActivationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void handleEvent(Event event) {
        if (!(event.widget instanceof Shell)) {
            return;
        }
        final Shell sh = (Shell) event.widget;
        if (event.type == SWT.Activate) {
            tracker.onShellActivated(sh);
        }
        else if (event.type == SWT.Deactivate) {
            tracker.onShellDeactivated(sh);
        }
    }
}
