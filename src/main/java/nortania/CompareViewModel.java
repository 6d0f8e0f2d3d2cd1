package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * The model of the compare window: it moves the caret from change to change and compares again
 * through the window when an option changes.
 */
public final class CompareViewModel extends CompareModel {
    private final PreviewPresenter presenter;

    CompareViewModel(PreviewPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Moves the caret to the next or previous change from the caret of the focused side; false
     * when there is none.
     */
    public boolean goToChange(boolean next) {
        EditorSide side = getRightSide().getEditor().getText().isFocusControl() ? getRightSide() : getLeftSide();
        return goTo(side, next, side.getEditor().getCaretLine());
    }

    /**
     * Moves to the first change after the line (next) or the last one before it, on both sides;
     * it becomes the current change.
     */
    boolean goTo(EditorSide side, boolean next, int line) {
        List starts = new ArrayList();
        List markers = new ArrayList();
        for (Object item : getChanges(side)) {
            ChangeMarker marker = (ChangeMarker) item;
            if (!marker.getType().isEqual()) {
                starts.add(side.getStartLine(marker));
                markers.add(marker);
            }
        }
        for (int i = 0; i < starts.size(); i++) {
            int index = next ? i : starts.size() - 1 - i;
            int start = (Integer) starts.get(index);
            if (next ? start > line : start < line) {
                EditorSide other = side == getLeftSide() ? getRightSide() : getLeftSide();
                side.showLine(start);
                ChangeMarker counterpart = ((ChangeMarker) markers.get(index)).getCounterpart();
                other.showLine(other.getStartLine(counterpart));
                side.getEditor().takeCurrent();
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the shown object again, keeping the positions.
     */
    public void refreshCompare() {
        presenter.recompare();
    }

    @Override
    protected void showMessage(String message) {
        presenter.setStatusMessage(1, message);
    }
}
