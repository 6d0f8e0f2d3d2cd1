package nortania;

import com.miratra.app.gui.Gui;

final class UiResultListener implements ResultListener {
  private final SelectionState changes;

  public UiResultListener(SelectionState changes) {
    this.changes = changes;
  }

  @Override
  public void onResult(final Positions positions) {
    Gui.runAsync(
        () ->
            changes.setSelection(positions));
  }
}
