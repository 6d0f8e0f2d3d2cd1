package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

public final class PopupMenus {
    private PopupMenus() {
    }

    /**
     * Opens the action's items as a pop-up menu at a display position; the menu is disposed once
     * it has closed.
     */
    public static void show(PopupAction action, Point location, Shell shell) {
        Menu menu = new Menu(shell, SWT.POP_UP);
        action.visit(new ItemVisitor(true, menu));
        menu.addListener(SWT.Hide, event -> GuiUtils.asyncExec(menu::dispose));
        menu.setLocation(location);
        menu.setVisible(true);
    }
}
