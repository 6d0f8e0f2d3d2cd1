/*
 * Fades a TooltipPopup's shell out by rescheduling itself every 50 ms and lowering alpha each run.
 * When alpha reaches 0 it disposes the shell and runs onFinished, and it stops quietly once the
 * shell is gone.
 */
package com.miratra.app.gui;

class FadeOutTask implements Runnable {
  private int alpha;
  final Runnable onFinished;
  final TooltipPopup popup;

  FadeOutTask(TooltipPopup popup, Runnable onFinished) {
    this.popup = popup;

    this.onFinished = onFinished;
    alpha = 254;
  }

  @Override
  public void run() {
    if ((popup.shell == null) || (popup.shell.isDisposed())) {
      return;
    }
    if (alpha <= 0) {
      popup.shell.dispose();
      if (onFinished != null) {
        onFinished.run();
      }
      return;
    }
    // the fade accelerates as the shell becomes more transparent
    int step = (254 - alpha) / 10 + 8;

    alpha = Math.max(0, alpha - step);
    popup.shell.setAlpha(alpha);

    GuiUtils.timerExec(50, this);
  }
}
