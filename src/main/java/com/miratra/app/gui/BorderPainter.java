/*
 * Draws a one-pixel outline, inset by one pixel, around the inside of a BorderedPanel's composite
 * in its single child's background color. If the composite has any other number of children,
 * nothing is drawn.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class BorderPainter implements Listener {
  final BorderedPanel owner;

  BorderPainter(BorderedPanel panel) {
    owner = panel;
  }

  @Override
  public void handleEvent(Event event) {
    Control[] children = owner.composite.getChildren();
    if (children.length != 1) {
      return;
    }
    event.gc.setForeground(children[0].getBackground());

    Point size = owner.composite.getSize();

    event.gc.drawRectangle(1, 1, size.x - 3, size.y - 3);
  }
}
