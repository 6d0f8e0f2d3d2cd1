/*
 * Sizes and places a ToolbarComposite's items in one row or one column with one-pixel gaps. When
 * asked to flush, it first measures every item with a temporary GC. In a horizontal toolbar it
 * gives spare width to stretching items. With an overflow button it collapses items that don't fit
 * to zero size and records where the hidden range starts, which painting and OverflowVisitor rely
 * on.
 */
package com.miratra.app.gui;

import java.util.Iterator;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.jetbrains.annotations.NotNull;

class ToolbarLayout extends Layout {
  final boolean horizontal;
  final ToolbarComposite toolbar;

  ToolbarLayout(@NotNull ToolbarComposite toolbar, boolean horizontal) {
    this.toolbar=toolbar;
    this.horizontal=horizontal;
  }

  @Override
  protected Point computeSize(Composite parent, int wHint, int hHint, boolean flush) {
    if (flush) {
      // flush means item sizes may be stale, so every item is measured again first.
      prepareItems();
    }

    int width=0;
    int height=0;
    if (horizontal) {
      for (Iterator i=toolbar.items.iterator(); i.hasNext(); ) {
        HoverItem item=(HoverItem) i.next();
        // A one-pixel gap separates items, so widths 30 and 40 give 71.
        if (width>0) {
          width++;
        }
        width+=item.getMinWidth();
        height=Math.max(height, item.getMinHeight());
      }
      // Adds one pixel above and below, matching the y of 1 used in layout.
      height+=2;
      if (toolbar.overflowItem!=null) {
        // With an overflow button the preferred width shrinks to that button alone, since other
        // items can be hidden.
        width=toolbar.overflowItem.getMinWidth();
      }
    } else {
      for (Iterator i=toolbar.items.iterator(); i.hasNext(); ) {
        HoverItem item=(HoverItem) i.next();
        if (height>0) {
          height++;
        }
        height+=item.getMinHeight();
        width=Math.max(width, item.getMinWidth());
      }
      width+=2;
    }
    return new Point(width, height);
  }

  @Override
  @SuppressWarnings("SuspiciousNameCombination")
  protected void layout(Composite parent, boolean flush) {
    if (flush) {
      prepareItems();
    }

    Point size=parent.getSize();

    if (horizontal) {
      int height=0;
      int fixed=0;
      int stretchCount=0;
      for (Iterator i=toolbar.items.iterator(); i.hasNext(); ) {
        HoverItem item=(HoverItem) i.next();
        height=Math.max(height, item.getMinHeight());
        if (fixed>0) {
          ++fixed;
        }
        fixed+=item.getMinWidth();
        if (item.isStretching()) {
          ++stretchCount;
        }
      }

      int width=size.x;
      // Leftover space is split among stretching items and the last one also takes the remainder:
      // 50 spare pixels over three items give 16, 16 and 18.
      int expandWidth=Math.max(0, width-fixed);
      int expandItemWidth=stretchCount>0 ? expandWidth/stretchCount : 0;

      if (toolbar.overflowItem!=null) {
        // The overflow button starts hidden and is placed only once an item doesn't fit.
        hideItem(toolbar.overflowItem, width);
      }

      toolbar.overflowStart=null;
      int xOffset=0;
      for (Iterator i=toolbar.items.iterator(); i.hasNext(); ) {
        HoverItem item=(HoverItem) i.next();
        int itemWidth=item.getMinWidth();
        // Without an overflow button every item is placed, even past the right edge.
        if (toolbar.overflowItem==null || (xOffset+itemWidth)<=width) {
          if (item.isStretching()) {
            itemWidth+=expandItemWidth;
            expandWidth-=expandItemWidth;
            --stretchCount;
            if (stretchCount==0) {
              itemWidth+=expandWidth;
            }
          }
          item.setBounds(xOffset, 1, itemWidth, height);
          xOffset+=itemWidth;
          ++xOffset;
        } else {
          // Only an active item can start the overflow range; an inactive one is just hidden.
          if (toolbar.overflowStart==null && item.isActive()) {
            toolbar.overflowStart=item;
            int overflowWidth=toolbar.overflowItem.getMinWidth();
            int overflowX=width-overflowWidth;
            toolbar.overflowItem.setBounds(overflowX, 1, overflowWidth, height);

            // Step back to hide previous visible items that overlap.
            for (int x=toolbar.items.indexOf(item)-1; x>=0; --x) {
              HoverItem prev=(HoverItem) toolbar.items.get(x);
              if ((prev.x+prev.width) < overflowX) {
                break;
              }
              // Each hidden predecessor becomes the new overflowStart, so OverflowVisitor lists it
              // too.
              toolbar.overflowStart=prev;
              hideItem(prev, width);
            }
          }
          hideItem(item, width);
        }
      }
    } else {
      int width=0;
      for (Iterator i=toolbar.items.iterator(); i.hasNext(); ) {
        HoverItem item=(HoverItem) i.next();
        width=Math.max(width, item.getMinWidth());
      }

      int yOffset=0;
      for (Iterator i=toolbar.items.iterator(); i.hasNext(); ) {
        HoverItem item=(HoverItem) i.next();
        int height=item.getMinHeight();

        // Every item gets the widest item's width and a one-pixel left margin, stacked with
        // one-pixel gaps.
        item.setBounds(1, yOffset, width, height);
        yOffset+=height;
        ++yOffset;
      }
    }

    // Bounds have changed, so the whole toolbar repaints.
    toolbar.redraw();
  }

  /**
   * ToolbarComposite.paint treats an item of width 0 as the start of the hidden range.
   */
  private void hideItem(@NotNull HoverItem item, int toolbarWidth) {
    // Moves the item to the right edge with an empty size.
    item.setBounds(toolbarWidth, 1, 0, 0);
  }

  /**
   * Item measure(gc, scale) sets the minimum sizes. The temporary GC is always
   * disposed.
   */
  private void prepareItems() {
    int scale=ShellUtils.getScaling(toolbar);
    GC gc=new GC(toolbar);
    try {
      for (Iterator i=toolbar.items.iterator(); i.hasNext(); ) {
        HoverItem item=(HoverItem) i.next();
        item.measure(gc, scale);
      }
      if (toolbar.overflowItem!=null) {
        // The overflow button is not in the item list, so it is measured separately.
        toolbar.overflowItem.measure(gc, scale);
      }
    } finally {
      gc.dispose();
    }
  }
}
