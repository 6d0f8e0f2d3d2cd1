package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the changes of the shown object can be navigated: not before its compare has ended.
 */
public final class SelectionState {
    private final List listeners = new ArrayList();
    private boolean active;

    public boolean isActive() {
        return active;
    }

    /**
     * A compare has started for a new object.
     */
    public void reset() {
        setActive(false);
    }

    /**
     * The positions of a compare that runs, or null once it has ended.
     */
    public void setSelection(Positions positions) {
        setActive(positions == null);
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    private void setActive(boolean active) {
        this.active = active;
        for (Object listener : listeners) {
            ((ChangeListener) listener).refresh();
        }
    }
}
