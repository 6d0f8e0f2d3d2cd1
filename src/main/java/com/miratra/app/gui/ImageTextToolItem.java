/*
 * Base for toolbar buttons that draw an image, optional text under it and an optional drop-down
 * symbol. measure computes minWidth and minHeight and records leftPad and symbolOffset, which
 * paintState then uses to place content, so measure must run before painting. paintState also
 * records textTop for subclass hit-testing. Text appears only while the toolbar's iconText flag is
 * on. In compact mode the popup symbol is appended to the text rather than given its own column.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.Nullable;

abstract class ImageTextToolItem extends HoverItem {
  private int leftPad;
  protected int textTop;
  /**
   * Stays 0 for items whose hasPopupMenu was false at every measure; paintState treats a positive
   * value as the signal to draw the popup symbol.
   */
  protected int symbolOffset;
  final ToolbarComposite toolbar;

  protected abstract Image getImage();

  protected ImageTextToolItem(ToolbarComposite toolbar) {
    super(toolbar);
    this.toolbar=toolbar;
  }

  protected @Nullable String getText() {
    return null;
  }

  protected boolean isEnabled() {
    return true;
  }

  protected boolean showsArrow() {
    return false;
  }

  protected boolean hasPopupMenu() {
    return false;
  }

  @Override
  public final void measure(GC gc, int scale) {
    int w=0;
    int h=0;
    Image image=getImage();
    if (image!=null) {
      Rectangle size=image.getBounds();
      w=size.width;
      h=size.height;
    }
    String text=getDisplayText();
    if (text!=null) {
      Point size=gc.stringExtent(text);
      // In compact mode the symbol joins the text line, and symbolOffset first holds the width of
      // the bare text.
      if (ToolbarComposite.isCompact() && hasPopupMenu()) {
        symbolOffset=size.x;
        size=gc.stringExtent(text + " " + ToolbarComposite.popupSymbol);
      }
      w=Math.max(w, size.x);
      h+=size.y;
    }
    // Otherwise the symbol gets its own column: with content width 40, symbol width 10 and scale
    // 1, symbolOffset becomes 44 and w becomes 58.
    if (hasPopupMenu() && (text==null || !ToolbarComposite.isCompact())) {
      int symbolWidth=gc.stringExtent(ToolbarComposite.popupSymbol).x;
      symbolOffset=w + 4;
      w+=symbolWidth + 8 * scale;
    }

    int padding=toolbar.getPadding() * scale;
    leftPad=padding;

    int innerWidth=w;
    // computeExtent makes the content square by default, and offset centers the narrower content:
    // a 16x24 image gives w 24 and offset 4, moving leftPad and symbolOffset right by 4.
    w=computeExtent(w, h);
    int offset=(w - innerWidth) / 2;
    leftPad+=offset;
    if (symbolOffset>0) {
      // symbolOffset was measured from the content edge, so it also needs the left padding.
      symbolOffset+=offset + padding;
    }

    // With padding 5, content of 58 by 31 yields a minimum size of 68 by 41.
    minWidth=w + 2 * padding;
    minHeight=h + 2 * padding;
  }

  @Override
  public final void paintState(GC gc,
                               boolean hovered,
                               boolean clicked,
                               int scale,
                               Color disabledFore,
                               Color fill,
                               Color border) {
    // Both colors are restored at the end so the next item starts from the toolbar's colors.
    Color backup=gc.getBackground();
    Color fore=gc.getForeground();

    if (ToolbarComposite.isDebug()) {
      gc.setForeground(toolbar.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
      if (leftPad>0) {
        ToolbarComposite.drawLine(gc, x + leftPad, y, y + height);
      }
      if (symbolOffset>0) {
        ToolbarComposite.drawLine(gc, x + symbolOffset, y, y + height);
      }

      gc.setForeground(toolbar.getDisplay().getSystemColor(SWT.COLOR_RED));
      gc.drawRectangle(x, y, width, height);
    }

    boolean enabled=isEnabled();
    Image image=getShownImage(enabled);

    String text=getDisplayText();
    if (text!=null && ToolbarComposite.isCompact() && symbolOffset>0) {
      text=text + " " + ToolbarComposite.popupSymbol;
    }

    // With the workaround corners are square; otherwise, for example, padding 5 at scale 1 gives
    // an arc size of 10.
    int arcSize=ToolbarComposite.antialiasingWorkaround ? 0 : 2 * toolbar.getPadding() * scale;

    // Drop-down buttons are filled even when not pressed, and disabled items never get a fill.
    if (clicked || showsArrow()) {
      if (enabled) {
        gc.setBackground(fill);
        gc.fillRoundRectangle(x, y, width, height, arcSize, arcSize);
      }
    }
    if (hovered) {
      gc.setForeground(border);
      // Drawing at width - 1 and height - 1 keeps the outline inside the item bounds.
      gc.drawRoundRectangle(x, y, width - 1, height - 1, arcSize, arcSize);
    }

    // Reset on every paint, so it keeps a value only for the compact image-plus-text layout that
    // shows the popup symbol.
    textTop=0;
    // A pressed item's content moves one scaled pixel right and down.
    int shift=(clicked) ? scale : 0;
    int pad=toolbar.getPadding() * scale;
    gc.setForeground(enabled ? fore : disabledFore);
    if (image!=null && text!=null) {
      // \ [image]
      // / [text]
      int top=this.y + pad;

      Rectangle bounds=image.getBounds();
      int wi=bounds.width;
      int wt=gc.stringExtent(text).x;
      // Both lines are centered on the wider of the two: an image 16 wide and text 40 wide put the
      // image 12 pixels right of leftPad and the text at leftPad.
      int maxWidth=Math.max(wi, wt);

      gc.drawImage(image, this.x + leftPad + (maxWidth - wi) / 2 + shift, top + shift);
      top+=bounds.height;
      if (ToolbarComposite.isCompact() && symbolOffset>0) {
        textTop=top;
      }
      gc.drawString(text, this.x + leftPad + (maxWidth - wt) / 2 + shift, top + shift, true);
    } else if (image!=null) {
      Rectangle bounds=image.getBounds();
      gc.drawImage(image, x + leftPad + shift, y + (height - bounds.height) / 2 + shift);
    } else if (text!=null) {
      Point bounds=gc.stringExtent(text);
      gc.drawString(text, x + leftPad + shift, y + (height - bounds.y) / 2 + shift, true);
    }
    if ((text==null || !ToolbarComposite.isCompact()) && symbolOffset>0) {
      Point bounds=gc.stringExtent(ToolbarComposite.popupSymbol);
      // Centers the symbol between symbolOffset and the right edge: width 68, offset 49 and symbol
      // width 10 give x + 53.
      int centerX=this.x + (width + symbolOffset - bounds.x) / 2;
      gc.drawString(ToolbarComposite.popupSymbol, centerX + shift, y + (height - bounds.y) / 2 + shift, true);
    }

    gc.setBackground(backup);
    gc.setForeground(fore);
  }

  @Override
  public final boolean isFocusable(boolean hovered) {
    // A hovered item is focusable only while enabled; with hovered false the answer is always
    // true, which is how ToolbarComposite.findItemAt asks.
    return !hovered || isEnabled();
  }

  /**
   * The default makes the item at least as wide as it is tall.
   */
  protected int computeExtent(int wi, int hi) {
    return Math.max(wi, hi);
  }

  /**
   * Disabled items show the current theme's disabled variant of their image.
   */
  private Image getShownImage(boolean enabled) {
    Image result=getImage();
    if (result!=null && !enabled) {
      result=Theme.current().getDisabledImage(result);
    }
    return result;
  }

  private String getDisplayText() {
    // Returns null while the toolbar hides icon text, which drops the text from both measuring and
    // painting.
    return toolbar.iconText ? getText() : null;
  }
}
