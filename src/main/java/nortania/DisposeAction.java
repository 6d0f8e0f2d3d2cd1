package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class DisposeAction implements Listener {
    final Releasable callback;
    final EditorRegistry handler;
    final MergeEditor editor;

    DisposeAction(MergeEditor editor, Releasable callback, EditorRegistry handler) {
        this.editor = editor;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void handleEvent(Event event) {
        // Releases the callback, unregisters the editor and closes any hover popup before dispose
        // listeners are notified last.
        this.callback.release();
        this.handler.unregister(this.editor);
        if (this.editor.hoverPopup != null) {
            this.editor.hoverPopup.dispose();
        }

        this.editor.disposeListeners.fireDisposed();
    }
}
