package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

/**
 * Screen geometry of shells and controls. Scale factors are whole multiples of 100 % zoom, at
 * least 1.
 */
public final class ShellUtils {
    private ShellUtils() {
    }

    public static int getScaleFactor(Display display) {
        return scaleOf(display.getPrimaryMonitor());
    }

    /**
     * The scale factor of the monitor the control is on.
     */
    public static int getScaling(Control control) {
        return scaleOf(control.getMonitor());
    }

    /**
     * The client area of the monitor holding the point, else of the primary monitor.
     */
    public static Rectangle getScreenBounds(Point point, Display display) {
        for (Monitor monitor : display.getMonitors()) {
            if (monitor.getBounds().contains(point)) {
                return getClientArea(monitor);
            }
        }
        return getClientArea(display.getPrimaryMonitor());
    }

    /**
     * The control's bounds in display coordinates.
     */
    public static Rectangle getDisplayBounds(Control control) {
        if (control instanceof Shell) {
            return control.getBounds();
        }
        return control.getDisplay().map(control.getParent(), null, control.getBounds());
    }

    public static void centerOn(Shell shell, Rectangle bounds) {
        Point size = shell.getSize();
        shell.setLocation(bounds.x + bounds.width / 2 - size.x / 2, bounds.y + bounds.height / 2 - size.y / 2);
    }

    /**
     * Centres the shell on its monitor.
     */
    public static void center(Shell shell) {
        centerOn(shell, getClientArea(shell.getMonitor()));
    }

    public static void setBounds(Shell shell, Rectangle bounds) {
        shell.setBounds(bounds);
    }

    public static Rectangle getClientArea(Monitor monitor) {
        return monitor.getClientArea();
    }

    private static int scaleOf(Monitor monitor) {
        return Math.max(1, monitor.getZoom() / 100);
    }
}
