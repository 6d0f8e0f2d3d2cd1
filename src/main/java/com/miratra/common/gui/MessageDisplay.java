package com.miratra.common.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows one message to the user: in a message box on the GUI thread of the display, or on
 * standard error when there is no display.
 */
public class MessageDisplay {
    private final Display display;
    private final String title;
    private final int icon;

    /**
     * @param display null for standard error
     * @param icon    an SWT.ICON_* style
     */
    public MessageDisplay(Display display, String title, int icon) {
        this.display = display;
        this.title = title;
        this.icon = icon;
    }

    public void setText(String text) {
        if (display == null || display.isDisposed()) {
            System.err.println(title + ": " + text);
            return;
        }
        display.asyncExec(() -> {
            Shell shell = new Shell(display);
            MessageBox box = new MessageBox(shell, icon | SWT.OK);
            box.setText(title);
            box.setMessage(text);
            box.open();
            shell.dispose();
        });
    }
}
