/*
 * A custom-drawn SWT toolbar that keeps its buttons as HoverItems in a list. ToolbarLayout
 * measures and places them, and a HoverListener receives paint and mouse events for the control.
 * paint draws items in order until the first hidden one, then draws the overflow button in its
 * place. The hover and press fields are shared by painting, hit-testing and clearItems. Each added
 * action carries propertyListener, so its changes trigger a redraw or relayout until clearItems
 * detaches it.
 */
package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

import nortania.Config;
import nortania.Logger;
import nortania.LoggerFactory;
import nortania.Localizer;
import nortania.Option;
import nortania.Platform;
import nortania.Preconditions;
import nortania.RangeUtils;
import nortania.Value;
import nortania.ValueListener;

public final class ToolbarComposite extends Composite {
  static final boolean longClickPopupOnly =
      Option.define("toolbar.longClickPopupOnly", false,
          "Clicking on a toolbar button with additional drop-down menu only should show the drop-down menu when" +
              " clicking and holding the mouse button for a moment. A short click on any part of the button will" +
              " invoke the button's default action").get();

  static final boolean popupOnMouseDown =
      Option.define("toolbar.popupOnMouseDown", false,
          "Clicking on a drop-down menu toolbar button should show the drop-down menu immediately when" +
              " clicking with the left mouse button. Otherwise the drop-down menu will only be displayed when" +
              " releasing the mouse button or after a short moment (click and hold).").get();

  /**
   * The default symbol depends on longClickPopupOnly, so that field must be initialized before
   * this one.
   */
  static final String popupSymbol =
      Option.define("toolbar.popupSymbol", longClickPopupOnly ? "\u25bd" : "\u25bc",
          "The symbol displayed as an indicator for the additional drop-down menu can be customized. " +
              "Alternative suggestions: \\u2304...v-like open arrow, \\u25bc...filled downward triangle, " +
              "\\u25bd...empty downward triangle, \\u25be...tiny filled downward triangle, " +
              "\\u25bf...tiny empty downward triangle").get();

  static final int mouseUpDistance = Option.define("toolbar.mouseUpDistance", -1, 10, -1,
      "The pixel-distance between a mouse-down and an mouse-up event that will be " +
          "considered as valid click. -1 means any distance is allowed.").get();
  private static final boolean debug = Config.getBoolean("toolbar.debug", false);
  /**
   * When on, paint leaves antialiasing untouched and ImageTextToolItem draws square corners.
   */
  static final boolean antialiasingWorkaround = Option.define("toolbar.antialiasingWorkaround",
      Platform.isWindows(),
      "true on Windows, false otherwise",
      "This enables a workaround for blurred text as anti-aliasing side-effect.").get();

  private static final boolean compact = Option.define("toolbar.compact", true, "This makes the toolbar more compact.").get();

  static final Logger log = LoggerFactory.getLogger("q.toolbar");
  /**
   * Raw list of HoverItem objects in display order, iterated by ToolbarLayout, OverflowVisitor,
   * painting and hit-testing; the overflow button is kept outside it.
   */
  final List items =new ArrayList();
  final ValueListener propertyListener;
  private final boolean horizontal;
  /**
   * Null unless the toolbar was built with withOverflow; its presence also raises the padding and
   * makes the layout hide items that don't fit.
   */
  final HoverItem overflowItem;
  boolean iconText;
  /**
   * First hidden item, set by ToolbarLayout.layout; null when everything fits.
   */
  HoverItem overflowStart;
  /**
   * Interaction state read by paintItem and reset by clearItems.
   */
  HoverItem hoveredItem;
  HoverItem pressedItem;
  Point mouseDownPoint;
  /**
   * Colors set by callers are never disposed here, and a null value makes paint derive a color per
   * paint.
   */
  private Color fillColor;
  private Color borderColor;

  public ToolbarComposite(Composite parent, boolean withOverflow, boolean horizontal) {
    super(parent, SWT.DOUBLE_BUFFERED | SWT.NO_RADIO_GROUP);
    this.horizontal=horizontal;
    setFont(Theme.current().getFont());
    overflowItem=withOverflow
                 ? new PopupItem(this, null, popupSymbol, Localizer.localize("Hidden toolbar items"), new OverflowVisitor(this))
                 : null;
    setLayout(new ToolbarLayout(this, horizontal));
    HoverListener listener=new HoverListener(this);
    addListener(SWT.Paint, listener);
    addListener(SWT.MouseEnter, listener);
    addListener(SWT.MouseExit, listener);
    addListener(SWT.MouseMove, listener);
    addListener(SWT.MouseDown, listener);
    addListener(SWT.MouseUp, listener);
    addListener(SWT.MouseHover, listener);
    // Kept as one instance so addItem and clear register and remove the same listener.
    this.propertyListener=this::propertyChange;
  }

  public void addSeparator(boolean stretch) {
    if (stretch) {
      // Only the horizontal layout distributes spare width to stretching items.
      Preconditions.check(horizontal, "Stretching separators are only supported for horizontal toolbars.");
    }
    items.add(new ArrowPainter(this, stretch));
  }

  public void addItem(@NotNull Value action) {
    ActionToolItem item=new ActionToolItem(this, action);
    items.add(item);
    // Each registration here is undone by the item's clear, which clearItems calls.
    action.addListener(propertyListener);
  }

  public void clearItems() {
    // Removing through the iterator avoids a ConcurrentModificationException while the list is
    // emptied.
    for (Iterator i=items.iterator(); i.hasNext(); ) {
      ((HoverItem) i.next()).clear();
      i.remove();
    }
    // Drops stale references so painting and hit-testing never use removed items.
    hoveredItem=null;
    pressedItem=null;
    mouseDownPoint=null;
  }

  private void propertyChange(Object obj) {
    // A disposed toolbar detaches from every action instead of trying to redraw.
    if (isDisposed()) {
      clearItems();
      return;
    }

    // Enabled and selection changes only repaint, an icon change can alter sizes and needs a
    // relayout, and text changes matter only while text is shown.
    if ("Enabled".equals(obj)) {
      redraw();
    } else if ("Selected".equals(obj)) {
      redraw();
    } else if ("icon".equals(obj)) {
      layout();
    } else if ("IconText".equals(obj)) {
      if (iconText) {
        layout();
      }
    }
  }

  public void setIconText(boolean iconText) {
    // Skips the relayout when nothing changes; otherwise items must be measured again because
    // getDisplayText depends on this flag.
    if (this.iconText==iconText) {
      return;
    }
    this.iconText=iconText;
    layout();
  }

  public void setFillColor(Color fillColor) {
    this.fillColor=fillColor;
  }

  public void setBorderColor(Color borderColor) {
    this.borderColor=borderColor;
  }

  void paint(Event event) {
    int scale=ShellUtils.getScaling(this);

    if (!antialiasingWorkaround) {
      event.gc.setAntialias(SWT.ON);
    }

    Color back=event.gc.getBackground();
    Color fore=event.gc.getForeground();

    // Disabled text is drawn halfway between the background and foreground colors.
    RGB disabledForeRgb=Theme.blend(back, fore, 0.5);
    Color disabledFore=new Color(back.getDevice(), disabledForeRgb);

    Color fill=fillColor;
    Color disposeFill=null;
    // In the dark theme the fill blends toward the foreground, otherwise toward the list selection
    // color.
    if (fill==null) {
      RGB fillRgb=Platform.isDarkTheme()
                  ? Theme.blend(back, fore, 0.15)
                  : Theme.blend(back, event.display.getSystemColor(SWT.COLOR_LIST_SELECTION), 0.25);
      disposeFill=new Color(back.getDevice(), fillRgb);
      fill=disposeFill;
    }

    Color border=borderColor;
    Color disposeBorder=null;
    if (border==null) {
      RGB borderRgb=Platform.isDarkTheme()
                    ? Theme.blend(back, event.display.getSystemColor(SWT.COLOR_LIST_SELECTION), 0.8)
                    : Theme.blend(back, event.display.getSystemColor(SWT.COLOR_LIST_SELECTION), 0.35);
      disposeBorder=new Color(back.getDevice(), borderRgb);
      border=disposeBorder;
    }

    try {
      for (Iterator i=items.iterator(); i.hasNext(); ) {
        HoverItem item=(HoverItem) i.next();
        if (overflowItem!=null && item.width==0) {
          // The first hidden item ends painting; the overflow item is painted in its place.
          if (overflowItem.width>0) {
            paintItem(overflowItem, scale, disabledFore, fill, border, event);
          }
          break;
        }
        paintItem(item, scale, disabledFore, fill, border, event);
      }
    } finally {
      // Runs even if painting throws, so the GC colors are restored and each color created in this
      // method is released.
      event.gc.setBackground(back);
      event.gc.setForeground(fore);
      disabledFore.dispose();
      if (disposeFill!=null) {
        disposeFill.dispose();
      }
      if (disposeBorder!=null) {
        disposeBorder.dispose();
      }
    }
  }

  private void paintItem(@NotNull HoverItem item, int scale, Color disabledFore, Color fill, Color border, @NotNull Event event) {
    // Only the hovered item is highlighted, and only while it accepts hover. While a pressed item
    // is known, it must also be that item.
    boolean hovered=(item==hoveredItem) && item.isFocusable(true);
    if (pressedItem!=null) {
      hovered&=(item==pressedItem);
    }
    // A press in progress shows the pressed look only on the item that is also hovered.
    boolean clicked=(mouseDownPoint!=null) && hovered;
    item.paintState(event.gc, hovered, clicked, scale, disabledFore, fill, border);
  }

  final HoverItem findItemAt(int mouseX, int mouseY) {
    Point size=getSize();
    // Points outside the control never hit. Items are checked before the overflow button, and the
    // first match in list order wins.
    if (RangeUtils.isInRange(0, mouseX, size.x) && RangeUtils.isInRange(0, mouseY, size.y)) {
      for (Iterator i=items.iterator(); i.hasNext(); ) {
        HoverItem item=(HoverItem) i.next();
        if (item.isFocusable(false) && item.contains(mouseX, mouseY)) {
          return item;
        }
      }
      if (overflowItem!=null && overflowItem.isFocusable(false) && overflowItem.contains(mouseX, mouseY)) {
        return overflowItem;
      }
    }
    return null;
  }

  final int getPadding() {
    // Unscaled pixels; callers multiply the result by the display scaling.
    return overflowItem!=null ? 5 : 2;
  }

  final void showMenu(@NotNull PopupAction action, int x, int y) {
    // The menu is positioned in display coordinates, so the control-relative point is converted
    // first.
    Point pos=toDisplay(x, y);
    PopupMenus.show(action, pos, getShell());
  }

  static void drawLine(@NotNull GC gc, int x, int y1, int y2) {
    gc.drawLine(x, y1, x, y2);
  }

  static boolean isCompact() {
    return compact;
  }

  static boolean isDebug() {
    return debug;
  }
}
