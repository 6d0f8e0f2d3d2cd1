/*
 * Moves to the previous or next change, with the direction fixed at -1 or 1 by the two factory
 * methods. The action applies only while the change selection is active and the owner holds an
 * object. It first tries to step within the current comparison through the model, and only then
 * falls back to loading a neighbouring object.
 */
package nortania;

import com.miratra.app.gui.GuiUtils;
import org.jetbrains.annotations.NotNull;

final class ChangeNavigation extends StateAction<SelectionState> {
  private final int direction;
  private final ComparePreviewBase owner;
  private final CompareViewModel model;

  public static UiAction createPrevious(final SelectionState changes, final ComparePreviewBase owner, final CompareViewModel model) {
    return new ChangeNavigation(changes, -1, owner, model);
  }
  
  public static UiAction createNext(final SelectionState changes, final ComparePreviewBase owner, final CompareViewModel model) {
    return new ChangeNavigation(changes, 1, owner, model);
  }
  
  private ChangeNavigation(@NotNull SelectionState changes, int direction, ComparePreviewBase owner, final CompareViewModel model) {
    super(changes);

    Preconditions.check(Math.abs(direction) == 1);
    this.direction = direction;
    this.owner = owner;
    this.model = model;

    update();
  }

  @Override
  protected boolean canApply(@NotNull SelectionState changes) {
    return changes.isActive() &&
        owner.hasObject();
  }

  @Override
  protected void navigate(@NotNull SelectionState changeList) {
    if (owner.hasPreview()) {
      return;
    }

    if (model.goToChange(direction > 0)) {
      return;
    }

    // Reached when the model has no further change in this direction; success clears the status
    // line, while failure shows a message and beeps.
    if (owner.goToIndex(direction)) {
      owner.setStatusMessage(0, "");
    } else {
      owner.setStatusMessage(direction, "No more changes.");
      GuiUtils.beep();
    }
  }
}
