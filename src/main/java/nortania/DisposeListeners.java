package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * What is to be done when an editor is disposed.
 */
final class DisposeListeners {
    private final List listeners = new ArrayList();

    void add(Runnable listener) {
        listeners.add(listener);
    }

    void fireDisposed() {
        for (Object listener : listeners) {
            ((Runnable) listener).run();
        }
    }
}
