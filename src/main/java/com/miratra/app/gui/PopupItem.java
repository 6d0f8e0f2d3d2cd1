/*
 * Toolbar item with an optional icon and text that opens its PopupAction's menu at the item's x
 * and height. The static popupOnMouseDown flag decides whether that happens on mouse-down or on
 * click; exactly one of handleMouse and onClick acts and returns true.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Image;

class PopupItem extends ImageTextToolItem {
    private final Image icon;
    private final String text;
    private final String name;
    private final PopupAction action;

    public PopupItem(final ToolbarComposite owner, Image icon, String text, String name, PopupAction action) {
        super(owner);
        this.icon = icon;
        this.text = text;
        this.name = name;
        this.action = action;
    }

    @Override
    protected Image getImage() {
        return icon;
    }

    @Override
    protected String getText() {
        return text;
    }

    @Override
    public String getTooltipText() {
        return name;
    }

    @Override
    protected int computeExtent(int spaceWidth, int lineHeight) {
        // Without an icon the extent is one space width instead of the inherited extent.
        return icon != null ? super.computeExtent(spaceWidth, lineHeight) : spaceWidth;
    }

    @Override
    public boolean handleMouse(int mouseX, int mouseY) {
        if (ToolbarComposite.popupOnMouseDown) {
            owner.showMenu(action, x, height);
        }
        return ToolbarComposite.popupOnMouseDown;
    }

    @Override
    public boolean onClick(int mouseX, int mouseY, boolean mouseDown) {
        if (!ToolbarComposite.popupOnMouseDown) {
            owner.showMenu(action, x, height);
        }
        return !ToolbarComposite.popupOnMouseDown;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void visit(ItemVisitor visitor) {
        // Visitors go to the action, so the item is seen as whatever the action reports.
        action.visit(visitor);
    }

    @Override
    public String toString() {
        return "Popup " + name;
    }
}
