/*
 * Forwards each caret move to the editor's caret listeners, then refreshes the editor's action
 * states.
 */
package nortania;

import java.util.List;

class CaretTracker implements CaretMoveListener {
    final MergeEditor editor;

    CaretTracker(MergeEditor editor) {
        this.editor = editor;
    }

    @Override
    public void caretMoved(int line, int column) {
        // The cast assumes caretListeners holds only CaretMoveListener instances.
        for (CaretMoveListener listener : (List<CaretMoveListener>) this.editor.caretListeners) {
            listener.caretMoved(line, column);
        }

        this.editor.updateActions();
    }
}
