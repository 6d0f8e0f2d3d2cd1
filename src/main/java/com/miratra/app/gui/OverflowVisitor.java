/*
 * Feeds a popup menu with the items the layout moved to the overflow range: walking the items in
 * order, it visits overflowStart and every item after it, and nothing when overflowStart is null.
 */
package com.miratra.app.gui;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

class OverflowVisitor implements PopupAction {
  final ToolbarComposite toolbar;

  OverflowVisitor(ToolbarComposite toolbar) {
    this.toolbar=toolbar;
  }

  @Override
  public void visit(@NotNull ItemVisitor visitor) {
    boolean hidden=false;
    for (Iterator i=toolbar.items.iterator(); i.hasNext(); ) {
      HoverItem item=(HoverItem) i.next();
      if (item==toolbar.overflowStart) {
        hidden=true;
      }
      if (hidden) {
        item.visit(visitor);
      }
    }
  }
}
