package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import nortania.Value;

/**
 * Builds the items it visits into an SWT menu: each Value becomes a push, check or radio item that
 * activates the Value; beginGroup opens a submenu of that name until endGroup.
 */
public class ItemVisitor {
    private final boolean showImages;
    private Menu menu;

    public ItemVisitor(boolean showImages, Menu menu) {
        this.showImages = showImages;
        this.menu = menu;
    }

    public void visitItem(Value value) {
        int style = value.isRadio() ? SWT.RADIO : value.isToggle() ? SWT.CHECK : SWT.PUSH;
        MenuItem item = new MenuItem(menu, style);
        String text = value.getDisplayName();
        item.setText(text != null ? text : "");
        if (showImages && value.getImage() != null) {
            item.setImage(value.getImage());
        }
        item.setEnabled(value.isEnabled());
        item.setSelection(value.isSelected());
        item.addListener(SWT.Selection, event -> value.activate());
    }

    public void beginGroup(String text) {
        MenuItem item = new MenuItem(menu, SWT.CASCADE);
        item.setText(text);
        Menu submenu = new Menu(menu);
        item.setMenu(submenu);
        menu = submenu;
    }

    public void endGroup() {
        if (menu.getParentMenu() != null) {
            menu = menu.getParentMenu();
        }
    }

    public void visitSeparator() {
        new MenuItem(menu, SWT.SEPARATOR);
    }

    /**
     * Shows the menu as a window listing the value alone.
     */
    public void show(Value value) {
        for (MenuItem item : menu.getItems()) {
            item.dispose();
        }
        visitItem(value);
        menu.setVisible(true);
    }

    public void hide() {
        menu.setVisible(false);
    }

    /**
     * A line of information that cannot be chosen.
     */
    public void addInfo(String text) {
        MenuItem item = new MenuItem(menu, SWT.PUSH);
        item.setText(text);
        item.setEnabled(false);
    }
}
