package com.miratra.app.gui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;

import nortania.RangeUtils;

/**
 * Base for items that a ToolbarComposite lays out, hit-tests and paints. By default an item is
 * inert: it does not stretch, has no tooltip, is never active, is not focusable, and consumes no
 * click or mouse press.
 */
abstract class HoverItem {
  final ToolbarComposite owner;
  protected int minWidth;
  protected int minHeight;
  protected int x;
  protected int y;
  protected int width;
  protected int height;

  protected HoverItem(final ToolbarComposite owner) {
    this.owner = owner;
  }

  public int getMinWidth() {
    return minWidth;
  }

  public int getMinHeight() {
    return minHeight;
  }

  public void setBounds(final int x, final int y, final int width, final int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public boolean isStretching() {
    return false;
  }

  /**
   * Tests against the rectangle from the last setBounds call. RangeUtils.isInRange decides whether
   * the far edges count.
   */
  public boolean contains(final int x, final int y) {
    return RangeUtils.isInRange(this.x, x, this.x + width)
           && RangeUtils.isInRange(this.y, y, this.y + height);
  }

  public boolean isFocusable(final boolean hovered) {
    return false;
  }

  public boolean onClick(final int x, final int y, final boolean mouseDown) {
    return false;
  }

  public String getTooltipText() {
    return null;
  }

  public void clear() {
  }

  public boolean handleMouse(final int x, final int y) {
    return false;
  }

  public boolean isActive() {
    return false;
  }

  public void visit(final ItemVisitor visitor) {
  }

  public abstract void measure(GC gc, int scale);

  public abstract void paintState(GC gc, boolean hovered, boolean pressed,
                                  int scale, Color foreground, Color background, Color border);
}
