package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

/**
 * Moves the popup's shell to a point in steps of 20 ms, then runs the next task. It stops when
 * the popup closes.
 */
final class MoveAnimation implements Runnable {
    private static final int STEPS = 10;
    private final TooltipPopup popup;
    private final Runnable next;
    private Shell shell;
    private Point start;
    private Point target;
    private int step;

    MoveAnimation(TooltipPopup popup, Runnable next) {
        this.popup = popup;
        this.next = next;
    }

    void start(Shell shell, Point target) {
        this.shell = shell;
        this.start = shell.getLocation();
        this.target = target;
        run();
    }

    @Override
    public void run() {
        if (popup.shell != shell) {
            return;
        }
        step++;
        shell.setLocation(start.x + (target.x - start.x) * step / STEPS, start.y + (target.y - start.y) * step / STEPS);
        GuiUtils.timerExec(20, step < STEPS ? this : next);
    }
}
