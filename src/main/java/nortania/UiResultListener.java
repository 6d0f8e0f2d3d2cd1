/*
 * Forwards each positions update, including null, to the shared change list's selection
 * asynchronously on the UI thread.
 */
package nortania;

import com.miratra.app.gui.GuiUtils;

final class UiResultListener implements ResultListener {
  private final SelectionState changes;

  public UiResultListener(SelectionState changes) {
    this.changes = changes;
  }

  @Override
  public void onResult(final Positions positions) {
    GuiUtils.asyncExec(
        () ->
            changes.setSelection(positions));
  }
}
