/*
 * Follows which shell of a display is active by filtering activate and deactivate events for all
 * its widgets. Activation sets activeShell at once and notifies listeners; deactivation only logs
 * and queues a ShellDeactivationTask with asyncExec to run later on the UI thread.
 * notifyActivationChange calls listeners only when activeShell differs from the last shell it
 * reported, passing old and new, then records the new one, so repeated events for the same shell
 * give no call.
 */
package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import nortania.Logger;
import nortania.LoggerFactory;

/**
 * Notifies listeners when the active shell changes.
 */
public final class ShellActivationTracker {
    private static final Logger LOG = LoggerFactory.getLogger("q.swt.shellActivation");

    /**
     * Listeners collection
     */
    private final List listeners;
    /**
     * Last shell reported to listeners; null until the first change, so the first listener call
     * gets null as the old shell.
     */
    private Shell previousShell;
    /**
     * SWT display
     */
    final Display display;
    /**
     * Currently active shell
     */
    Shell activeShell;

    /**
     * @param display SWT display
     */
    ShellActivationTracker(final Display display) {
        if (display == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        listeners = new ArrayList();
        this.display = display;
        final ShellEventFilter eventFilter = new ShellEventFilter(this);
        // A display filter receives these events for every widget on the display before widget
        // listeners do.
        display.addFilter(SWT.Activate, eventFilter);
        display.addFilter(SWT.Deactivate, eventFilter);
    }

    /**
     * Starts tracking the display's shells.
     */
    public static ShellActivationTracker install(Display display) {
        return new ShellActivationTracker(display);
    }

    /**
     * Adds activation listener
     * @param listener activation listener
     */
    public void addListener(ShellActivationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        listeners.add(listener);
    }

    void onShellActivated(Shell sh) {
        LOG.debug("shell activated " + describeShell(sh));
        activeShell = sh;
        notifyActivationChange();
    }

    final void onShellDeactivated(Shell shell) {
        LOG.debug("shell deactivated " + describeShell(shell));
        display.asyncExec(new ShellDeactivationTask(this, shell));
    }

    final void notifyActivationChange() {
        // make sure that activation changed
        if (previousShell == activeShell) {
            LOG.trace("Activation remains at " + describeShell(previousShell));
        } else {
            LOG.trace("Activation change from " + describeShell(previousShell) + " to " + describeShell(activeShell));
            // Listeners run in the order added; one added twice is called twice.
            for (ShellActivationListener listener : (List<ShellActivationListener>) listeners) {
                listener.activationChanged(previousShell, activeShell);
            }
            previousShell = activeShell;
        }
    }

    private String describeShell(final Shell sh) {
        return (sh == null) ? "null" : sh.toString() + nortania.ShellDescriptions.describe(sh);
    }
}
