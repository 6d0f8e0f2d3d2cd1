package com.miratra.app.gui;

/**
 * The items of a drop-down or overflow menu, handed to a visitor that builds the menu.
 */
public interface PopupAction {
    void visit(ItemVisitor visitor);
}
