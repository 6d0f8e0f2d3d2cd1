/*
 * Shows, in an ItemVisitor window, the value that a MenuValueProvider supplies for a menu node,
 * and hides that window on request. showFor leaves the window alone and returns false when the
 * provider gives null or a value that is not available.
 */
package com.miratra.app.gui;

import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

import nortania.MenuNode;
import nortania.MenuValueProvider;
import nortania.Value;

public final class MenuHoverController {
  private final ItemVisitor menuWindow;
  private final MenuValueProvider menuItems;

  public MenuHoverController(@NotNull Menu menu, @NotNull MenuValueProvider menuItems) {
    this(new ItemVisitor(false, menu), menuItems);
  }

  public MenuHoverController(@NotNull ItemVisitor menuWindow, @NotNull MenuValueProvider menuItems) {
    this.menuWindow = menuWindow;
    this.menuItems = menuItems;
  }

  public boolean showFor(@NotNull MenuNode node) {
    Value model = menuItems.getValue(node);
    if ((model != null) && (model.isAvailable())) {
      menuWindow.show(model);
      return true;
    }
    return false;
  }

  public void hide() {
    menuWindow.hide();
  }

  public ItemVisitor getMenuWindow() {
    return menuWindow;
  }
}
