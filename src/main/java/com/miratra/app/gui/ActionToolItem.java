/*
 * Adapts a Value action to a custom-drawn toolbar button. Image, text, enabled state, tooltip and
 * display name are read from the action on each call, while its popup action is fetched once at
 * construction. When a popup exists, it adds the drop-down symbol and opens on mouse-down or on a
 * press in the symbol zone, and a release activates the action.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

import nortania.Value;

final class ActionToolItem extends ImageTextToolItem {
  private final Value action;
  private final PopupAction popupMenu;

  public ActionToolItem(@NotNull ToolbarComposite toolbar, @NotNull Value action) {
    super(toolbar);
    this.action=action;
    // Read only here, so a null result means this item never shows a drop-down symbol or menu.
    this.popupMenu=action.getPopupAction();
  }

  @Override
  protected Image getImage() {
    return action.getImage();
  }

  @Override
  protected String getText() {
    return action.getText();
  }

  @Override
  protected boolean isEnabled() {
    return action.isEnabled();
  }

  @Override
  protected boolean showsArrow() {
    return action.isDropDown() && action.hasMenu();
  }

  @Override
  protected boolean hasPopupMenu() {
    return popupMenu!=null;
  }

  @Override
  public String toString() {
    return action.getDisplayName();
  }

  @Override
  public String getTooltipText() {
    return action.getTooltip();
  }

  @Override
  public boolean handleMouse(int x, int y) {
    if (popupMenu!=null) {
      // A press counts only at or right of this.x plus symbolOffset and at or below this.y plus
      // textTop; anywhere else this method returns false and leaves the press unhandled.
      if (x>=(this.x+symbolOffset) && y>=(this.y+textTop)) {
        if (!ToolbarComposite.longClickPopupOnly) {
          toolbar.showMenu(popupMenu, this.x, this.height);
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean onClick(int x, int y, boolean mouseDown) {
    if (mouseDown) {
      // Without a popup a press is not consumed, while a release always activates the action and
      // returns true.
      if (popupMenu==null) {
        return false;
      }
      toolbar.showMenu(popupMenu, this.x, this.height);
    } else {
      action.activate();
    }
    return true;
  }

  @Override
  public void clear() {
    // Undoes the listener registration made by ToolbarComposite.addItem, so a cleared item stops
    // receiving property changes.
    action.removeListener(toolbar.propertyListener);
  }

  @Override
  public boolean isActive() {
    return true;
  }

  @Override
  public void visit(@NotNull ItemVisitor visitor) {
    visitor.visitItem(action);
    if (popupMenu!=null) {
      visitor.beginGroup("Popup:");
      popupMenu.visit(visitor);
      visitor.endGroup();
    }
  }
}
