package com.miratra.app.gui;

import org.eclipse.swt.widgets.Shell;

/**
 * Runs after a shell's deactivation: unless another shell became active meanwhile, no shell is
 * active now.
 */
final class ShellDeactivationTask implements Runnable {
    private final ShellActivationTracker tracker;
    private final Shell shell;

    ShellDeactivationTask(ShellActivationTracker tracker, Shell shell) {
        this.tracker = tracker;
        this.shell = shell;
    }

    @Override
    public void run() {
        if (tracker.activeShell == shell) {
            tracker.activeShell = null;
            tracker.notifyActivationChange();
        }
    }
}
