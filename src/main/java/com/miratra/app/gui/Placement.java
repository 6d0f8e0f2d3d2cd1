/*
 * Computes the top-left corner for a window of a given size. CURSOR centers it horizontally on the
 * cursor, clamped to the screen, and puts it just below the cursor, or above it if it would reach
 * the screen bottom. The other values center it horizontally in bounds and put its top at a third,
 * half or two thirds of the spare height.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public enum Placement {
  CURSOR,
  CENTER,
  TOP_HALF,
  BOTTOM_HALF;

  @NotNull
  public Point computePosition(Point size, Rectangle bounds, Display display) {
    if (this == CURSOR) {
      Point cursor = display.getCursorLocation();
      Rectangle zoomedScreenBounds = ShellUtils.getScreenBounds(cursor, display);

      int offset = 16 * ShellUtils.getScaleFactor(display);
      int y = cursor.y + offset;
      if (y + size.y >= zoomedScreenBounds.y + zoomedScreenBounds.height) {
        y = cursor.y - offset - size.y;
      }
      int x = cursor.x - size.x / 2;
      if (x + size.x >= zoomedScreenBounds.x + zoomedScreenBounds.width) {
        x = zoomedScreenBounds.x + zoomedScreenBounds.width - size.x;
      } else if (x < zoomedScreenBounds.x) {
        x = zoomedScreenBounds.x;
      }
      return new Point(x, y);
    }
    int xMargin = bounds.width - size.x;
    int yMargin = bounds.height - size.y;

    int x = xMargin / 2;
    int y = 0;
    if (this == TOP_HALF) {
      y = yMargin / 3;
    } else if (this == BOTTOM_HALF) {
      // Example: a bounds height of 600 and a window height of 300 leave 300 spare, so the top
      // sits 100, 150 or 200 below bounds.y.
      y = 2 * yMargin / 3;
    } else if (this == CENTER) {
      y = yMargin / 2;
    }
    return new Point(x + bounds.x, y + bounds.y);
  }
}
