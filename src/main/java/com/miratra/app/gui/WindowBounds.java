/*
 * Remembers a window's bounds and maximized state and restores them. With a visible parent, save
 * stores the position as an offset from the spot that would center the shell on that parent, and
 * computeBounds adds it back to the parent's current center, rescaling from the stored scaling to
 * the shell's. restore centers the shell, at the saved size, when no bounds are stored, the parent
 * is hidden, or the result overlaps no monitor.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.Persistable;
import nortania.PersistenceException;
import nortania.PropertyReader;
import nortania.PropertyWriter;
import nortania.RangeUtils;

public class WindowBounds implements Persistable {
  /**
   * MIN_VALUE marks a value as unset; hasSize and computeBounds treat any negative width or height
   * as unset.
   */
  private int x = Integer.MIN_VALUE;
  private int y = Integer.MIN_VALUE;
  private int width = Integer.MIN_VALUE;
  private int height = Integer.MIN_VALUE;
  /**
   * The scaling in effect when the values were stored; scale converts values only when it is 1 or
   * 2.
   */
  private int scaling = 1;
  private boolean maximized;
  private boolean fullyMaximized;
  /**
   * Pixels taken off the shell height before it is stored.
   */
  private int verticalOffset;

  public boolean hasSize() {
    return (this.width >= 0) && (this.height >= 0);
  }

  @NotNull
  public Point computeSize(@NotNull Shell shell) {
    GuiUtils.checkThread();

    int scaling = ShellUtils.getScaling(shell);
    // Example: a width of 800 stored at scaling 1 becomes 1600 on a shell at scaling 2.
    return new Point(scale(this.width, scaling), scale(this.height, scaling));
  }

  public void setSize(int width, int height, int scaling) {
    this.width = width;
    this.height = height;
    this.scaling = scaling;
  }

  /**
   * A null rectangle clears the position and size but keeps the stored scaling.
   */
  public void setBounds(@Nullable Rectangle bounds, int scaling) {
    GuiUtils.checkThread();
    if (bounds != null) {
      x = bounds.x;
      y = bounds.y;
      width = bounds.width;
      height = bounds.height;
      this.scaling = scaling;
    } else {
      x = Integer.MIN_VALUE;
      y = Integer.MIN_VALUE;
      width = Integer.MIN_VALUE;
      height = Integer.MIN_VALUE;
    }
  }

  public boolean isMaximized() {
    GuiUtils.checkThread();

    return maximized;
  }

  public void setMaximized(boolean maximized) {
    GuiUtils.checkThread();

    this.maximized = maximized;
  }

  public boolean isFullyMaximized() {
    GuiUtils.checkThread();

    return fullyMaximized;
  }

  public void setFullyMaximized(boolean fullyMaximized) {
    GuiUtils.checkThread();

    this.fullyMaximized = fullyMaximized;
  }

  @Nullable
  public Rectangle getRestoredBounds(@NotNull Shell shell) {
    GuiUtils.checkThread();

    Rectangle bounds = computeBounds(shell);
    // Null when nothing is stored or the rectangle would overlap no monitor.
    return (bounds != null) && (isOnScreen(bounds, shell.getDisplay())) ? bounds : null;
  }

  public void restore(@NotNull Shell shell) {
    GuiUtils.checkThread();

    Rectangle bounds = computeBounds(shell);
    Composite parent = shell.getParent();
    // A minimized or invisible parent counts as absent, so the shell is centered on the screen
    // instead.
    if (!isShown(parent)) {
      parent = null;
    }
    if ((bounds == null) || (parent == null) || (!isOnScreen(bounds, shell.getDisplay()))) {
      if (hasSize()) {
        shell.setSize(computeSize(shell));
      }
      if (parent != null) {
        ShellUtils.centerOn(shell, parent.getBounds());
      } else {
        ShellUtils.center(shell);
      }
    } else {
      ShellUtils.setBounds(shell, bounds);
    }
  }

  public void save(@NotNull Shell shell) {
    GuiUtils.checkThread();

    Composite parent = shell.getParent();
    if (isShown(parent)) {
      Rectangle parentBounds = parent.getBounds();
      Rectangle bounds = shell.getBounds();
      bounds.height -= verticalOffset;

      // stored relative to the centered position over the parent
      bounds.x -= parentBounds.x + parentBounds.width / 2 - bounds.width / 2;
      // Example: a parent at x 100 with width 1000 and a shell of width 400 give a centered x of
      // 400, so a shell at x 450 stores 50.
      bounds.y -= parentBounds.y + parentBounds.height / 2 - bounds.height / 2;

      setBounds(bounds, ShellUtils.getScaling(shell));
    } else {
      Point size = shell.getSize();
      setSize(size.x, size.y, ShellUtils.getScaling(shell));
    }
  }

  public void setVerticalOffset(int verticalOffset) {
    this.verticalOffset = verticalOffset;
  }

  @Nullable
  private Rectangle computeBounds(@NotNull Shell shell) {
    GuiUtils.checkThread();

    // x and y are checked only against the marker, because offsets from the centered spot may be
    // negative.
    if ((x == Integer.MIN_VALUE) || (y == Integer.MIN_VALUE) || (width < 0) || (height < 0)) {
      return null;
    }
    int scaling = ShellUtils.getScaling(shell);

    Rectangle rect = new Rectangle(x, y, width, height);

    rect.x = scale(rect.x, scaling);
    rect.y = scale(rect.y, scaling);
    rect.width = scale(rect.width, scaling);
    rect.height = scale(rect.height, scaling);

    Composite parent = shell.getParent();
    if (parent != null) {
      Rectangle parentBounds = parent.getBounds();
      // Reverses save by adding the offset to the point that would center this width and height on
      // the parent.
      rect.x += parentBounds.x + parentBounds.width / 2 - rect.width / 2;
      rect.y += parentBounds.y + parentBounds.height / 2 - rect.height / 2;
    }
    return rect;
  }

  private int scale(int value, int targetScaling) {
    // A stored scaling of 0, which read gives when the key is absent, leaves values unchanged.
    // Division truncates, so 801 going from scaling 2 to 1 gives 400.
    if (!RangeUtils.isInRange(1L, scaling, 2L)) {
      return value;
    }
    return value * targetScaling / scaling;
  }

  private boolean isShown(@Nullable Composite composite) {
    if (composite == null) {
      return false;
    }
    if ((composite instanceof Shell)) {
      Shell shell = (Shell) composite;
      // A minimized shell counts as not shown, whatever isVisible reports.
      if (shell.getMinimized()) {
        return false;
      }
    }
    return composite.isVisible();
  }

  private static boolean isOnScreen(Rectangle bounds, Display display) {
    Monitor[] monitors = display.getMonitors();
    for (Monitor monitor : monitors) {
      if (overlaps(bounds, monitor)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Requires more than min(50, width) pixels of horizontal overlap at both edges of the monitor
   * client area, and more than min(50, height) pixels vertically. The top edge may be at most 5
   * pixels above the client area.
   */
  private static boolean overlaps(Rectangle bounds, Monitor monitor) {
    int overlapWidth = Math.min(50, bounds.width);
    int overlapHeight = Math.min(50, bounds.height);

    Rectangle clientArea = ShellUtils.getClientArea(monitor);
    // Example: with a client area spanning x 0 to 1920 and a width of 400, x must be below 1870
    // and x + 400 above 50.
    return (bounds.x < clientArea.x + clientArea.width - overlapWidth) &&
           (bounds.x + bounds.width > clientArea.x + overlapWidth) &&
           (bounds.y < clientArea.y + clientArea.height - overlapHeight) &&
           (bounds.y + bounds.height > clientArea.y + overlapHeight) &&
           (bounds.y > clientArea.y - 5);
  }

  @Override
  public void write(@NotNull PropertyWriter writer) {
    writer.putInt("x", x);
    writer.putInt("y", y);
    writer.putInt("width", width);
    writer.putInt("height", height);
    // Fully maximized takes precedence, giving 2, then maximized 1, else 0.
    writer.putInt("maximized", fullyMaximized ? 2 : maximized ? 1 : 0);
    writer.putInt("scaling", scaling);
  }

  @Override
  public void read(@NotNull PropertyReader reader)
  throws PersistenceException {
    // Absent keys keep the current values, except maximized and scaling, which fall back to 0.
    x = reader.getInt("x", x);
    y = reader.getInt("y", y);
    width = reader.getInt("width", width);
    height = reader.getInt("height", height);
    int state = reader.getInt("maximized", 0);
    maximized = (state == 1);
    fullyMaximized = (state == 2);
    scaling = reader.getInt("scaling", 0);
  }
}
