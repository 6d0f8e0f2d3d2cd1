/*
 * Wraps one control in a composite whose grid puts a margin row above and below one fill cell and
 * a margin column on each side of it. Each factory picks the margin: 1 normally, or 2 with a
 * BorderPainter on the Paint event when the look-and-feel asks for a custom border. Callers add
 * exactly one child to getComposite() and then call getContent(), which places that child in the
 * centre cell.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import nortania.Config;
import nortania.GridBuilder;
import nortania.LookAndFeel;
import nortania.UnexpectedException;
import nortania.WidgetNames;

public class BorderedPanel {
  private static final boolean flatLook = Config.getBoolean("flatLook", false);
  /**
   * Fixed once when the class loads, because flatLook is read from Config only at that point.
   */
  public static final int borderSize = flatLook ? 19 : 18;
  final Composite composite;
  private final GridBuilder layout;
  private final int contentColumn;

  @NotNull
  public static BorderedPanel create(@NotNull Composite parent) {
    return new BorderedPanel(parent, 1, true);
  }

  @NotNull
  public static BorderedPanel createIfEnabled(@NotNull Composite parent) {
    if (LookAndFeel.useCustomBorder()) {
      return createWithBorderPainter(parent);
    }
    return new BorderedPanel(parent, 1, true);
  }

  @NotNull
  public static BorderedPanel createChecked(@NotNull Composite parent) {
    if (LookAndFeel.useCustomBorder()) {
      return createWithBorderPainter(parent);
    }
    return new BorderedPanel(parent, 1, true);
  }

  private BorderedPanel(@NotNull Composite parent, int margin, boolean hasContent) {
    composite = Widgets.createComposite(parent);
    composite.setData("miratra.border", Boolean.FALSE);
    WidgetNames.setName("border", composite);
    // rows and columns of the given size surround the single content cell
    layout = GridBuilder.create(composite);
    layout.addRow(margin);

    layout.addFillRow();
    layout.addRow(margin);
    if (hasContent) {
      layout.addColumn(margin);
    }
    // Kept so getContent can place the child here; the row it uses, 1, is the fill row, the second
    // row added.
    this.contentColumn = layout.addFillColumn();
    layout.addColumn(margin);
  }

  @NotNull
  public Composite getComposite() {
    return composite;
  }

  @NotNull
  public Composite getContent() {
    Control[] children = composite.getChildren();
    if (children.length != 1) {
      // Any child count other than one fails, with the count as the message.
      throw new UnexpectedException(String.valueOf(children.length));
    }
    layout.place(children[0], contentColumn, 1);

    return composite;
  }

  private static BorderedPanel createWithBorderPainter(Composite parent) {
    BorderedPanel panel = new BorderedPanel(parent, 2, true);

    panel.composite.addListener(SWT.Paint, new BorderPainter(panel));
    return panel;
  }
}
