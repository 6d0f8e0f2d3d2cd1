/*
 * Shows text in a borderless, disabled, nearly opaque shell over a parent control, then after a
 * delay fades it out with FadeOutTask. It can first animate the shell from the cursor to its
 * computed place. shell is non-null exactly while a popup exists, because a Dispose listener
 * clears it, so a show while one is up is ignored.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import nortania.WidgetNames;

public final class TooltipPopup {
  Shell shell;

  public void show(@NotNull String text, @NotNull Placement placement, boolean moveToCursor,
                   @NotNull Control parent, @NotNull Runnable onFinished) {
    showAt(text, "tooltip", 2, placement, moveToCursor, parent, onFinished);
  }

  public void hide() {
    if (shell == null) {
      return;
    }
    shell.dispose();
  }

  public boolean isShowing() {
    return shell != null;
  }

  private void showAt(@NotNull String text, String name, int delay, @NotNull Placement placement,
                      boolean moveToCursor, @NotNull Control parent, Runnable onFinished) {
    if (shell != null) {
      return;
    }
    Display display = parent.getDisplay();

    shell = new Shell(parent.getShell(), SWT.NO_TRIM);
    WidgetNames.setName(name, shell);
    shell.setLayout(new FillLayout());
    int alpha = 0xFE;
    shell.setAlpha(alpha);
    shell.setEnabled(false);
    // Clearing the field here is what lets isShowing, hide and later shows see the popup as gone,
    // however it was disposed.
    shell.addListener(SWT.Dispose, e -> shell = null);

    display.addFilter(SWT.Activate, new DeactivateFilter(this, display));

    StyledText label = new StyledText(shell, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
    label.setFont(GuiUtils.getFontSet().getTextFont());
    label.setText(text);
    label.setCaret(null);
    int margin = 5 + ShellUtils.getScaleFactor(display);
    label.setMargins(margin, margin, margin, margin);
    WidgetNames.setName("inherit", label);

    Point size = LayoutUtils.computeSize(shell);
    // target keeps the computed place. With moveToCursor, the shell first appears centered just
    // above the cursor, and MoveAnimation later carries it to target.
    Point originalPoint = placement.computePosition(size, ShellUtils.getDisplayBounds(parent), display);
    Point target = new Point(originalPoint.x, originalPoint.y);
    if (moveToCursor) {
      Point cursor = display.getCursorLocation();
      originalPoint.x = cursor.x - size.x / 2;
      originalPoint.y = cursor.y - size.y;
    }
    shell.setBounds(originalPoint.x, originalPoint.y, size.x, size.y);
    shell.setVisible(true);

    FadeOutTask fadeOut = new FadeOutTask(this, onFinished);
    // delay is in seconds, and show passes 2, so the fade or move starts after 2000 ms. The move
    // is skipped if the popup closed in the meantime.
    GuiUtils.timerExec(delay * 1000, moveToCursor ? () -> {
      if ((shell != null) && (!shell.isDisposed())) {
        new MoveAnimation(this, fadeOut).start(shell, target);
      }
    } : fadeOut);
  }
}
