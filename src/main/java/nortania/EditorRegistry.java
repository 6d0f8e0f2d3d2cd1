package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * The merge editors that are open; the program runs while there is one.
 */
final class EditorRegistry {
    private final List editors = new ArrayList();

    void register(MergeEditor editor) {
        editors.add(editor);
    }

    void unregister(MergeEditor editor) {
        editors.remove(editor);
    }

    boolean isEmpty() {
        return editors.isEmpty();
    }
}
