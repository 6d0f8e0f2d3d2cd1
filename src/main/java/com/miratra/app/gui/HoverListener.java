/*
 * Turns SWT events on a ToolbarComposite into hover, press and click handling, keeping the state
 * on the owner in hoveredItem, pressedItem and mouseDownPoint. Paint is passed to the owner, and
 * motion and enter refresh the hovered item. Every path that ends, consumes or abandons a press
 * clears pressedItem and mouseDownPoint. A click goes to the item hovered at release, and only if
 * a button-1 press was recorded and the pointer moved less than mouseUpDistance since.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import nortania.ShellDescriptions;

/**
 * Drives hover, press and click for one ToolbarComposite. hoveredItem follows the item under the
 * pointer, and pressedItem is set to that item when a press begins. mouseDownPoint is non-null
 * only while a press is being tracked.
 */
class HoverListener implements Listener {
  final ToolbarComposite owner;

  HoverListener(ToolbarComposite owner) {
    this.owner = owner;
  }

  @Override
  public void handleEvent(Event event) {
    if (event.type == SWT.Paint) {
      owner.paint(event);
    } else if ((event.type == SWT.MouseMove) || (event.type == SWT.MouseEnter)) {
      updateHover(event);
    } else if (event.type == SWT.MouseHover) {
      // The tooltip is looked up only when no button is held; otherwise it is cleared.
      HoverItem item = (event.stateMask & SWT.BUTTON_MASK) == 0 ? owner.findItemAt(event.x, event.y) : null;
      owner.setToolTipText(item != null ? item.getTooltipText() : null);
      // A hover while button 1 is held within the threshold goes to onClick with mouseDown true.
      // If the item accepts it, the press is dropped, so the later MouseUp does not click again.
      if ((event.button == 0) &&
          ((event.stateMask & SWT.BUTTON_MASK) == SWT.BUTTON1) &&
          (owner.hoveredItem != null) &&
          (isWithinDragThreshold(event)) &&
          (owner.hoveredItem.onClick(event.x, event.y, true))) {
        owner.mouseDownPoint = null;
        owner.pressedItem = null;
        owner.redraw();
        owner.setCapture(false);
      }
    } else if (event.type == SWT.MouseExit) {
      if (owner.hoveredItem != null) {
        owner.hoveredItem = null;
        owner.redraw();
      }
      owner.mouseDownPoint = null;
      owner.pressedItem = null;
    } else if (event.type == SWT.MouseDown) {
      if ((event.button == 1) && ((event.stateMask & SWT.BUTTON_MASK) == 0)) {
        updateHover(event);
        if (owner.hoveredItem != null) {
          // An item that handles the press itself takes it whole: no press state is kept, so the
          // release does not click.
          if (owner.hoveredItem.handleMouse(event.x, event.y)) {
            owner.mouseDownPoint = null;
            owner.pressedItem = null;
            return;
          }
          owner.mouseDownPoint = new Point(event.x, event.y);
          owner.pressedItem = owner.hoveredItem;
          owner.redraw();
          owner.setCapture(true);
          return;
        }
      }
      owner.mouseDownPoint = null;
      owner.pressedItem = null;
      owner.redraw();
    } else if (event.type == SWT.MouseUp) {
      // At MouseUp, stateMask still includes the released button, so exactly BUTTON1 means only
      // button 1 was down.
      if ((event.button == 1) &&
          ((event.stateMask & SWT.BUTTON_MASK) == SWT.BUTTON1) &&
          (owner.hoveredItem != null) &&
          (isWithinDragThreshold(event))) {
        owner.hoveredItem.onClick(event.x, event.y, false);
      }
      owner.mouseDownPoint = null;
      owner.pressedItem = null;
      owner.redraw();
      owner.setCapture(false);
    }
  }

  private void updateHover(Event event) {
    HoverItem item = owner.findItemAt(event.x, event.y);
    if (ToolbarComposite.log.isDebugEnabled()) {
      ToolbarComposite.log.debug("new hover item " + ShellDescriptions.describe(item) + " - current: " + ShellDescriptions.describe(owner.hoveredItem));
    }
    if (item != owner.hoveredItem) {
      owner.hoveredItem = item;
      owner.redraw();
    }
  }

  // A negative distance disables the threshold.
  private boolean isWithinDragThreshold(Event event) {
    if (owner.mouseDownPoint == null) {
      return false;
    }
    if (ToolbarComposite.mouseUpDistance < 0) {
      return true;
    }
    // Example: a press at (10,10) and a release at (13,14) give a distance of 5, so a threshold of
    // 5 rejects the click and 6 accepts it.
    return distance(owner.mouseDownPoint.x - event.x, owner.mouseDownPoint.y - event.y) < ToolbarComposite.mouseUpDistance;
  }

  private int distance(int dx, int dy) {
    return (int) Math.sqrt(dx * dx + dy * dy);
  }
}
