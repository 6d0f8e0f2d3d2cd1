/*
 * Widget event listener that tears down a merge editor. It releases the callback, unregisters the
 * editor from the registry, disposes any hover popup and finally notifies the editor's dispose
 * listeners.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class DisposeAction implements Listener {
    final Releasable callback;
    final EditorRegistry registry;
    final MergeEditor editor;

    DisposeAction(MergeEditor editor, Releasable callback, EditorRegistry registry) {
        this.editor = editor;
        this.callback = callback;
        this.registry = registry;
    }

    @Override
    public void handleEvent(Event event) {
        this.callback.release();
        this.registry.unregister(this.editor);
        // The hover popup may never have been created, hence the null check.
        if (this.editor.hoverPopup != null) {
            this.editor.hoverPopup.dispose();
        }

        this.editor.disposeListeners.fireDisposed();
    }
}
