/*
 * When the listened control is resized, redraws both connectors and updates the editor's scroll
 * bars; unlike a refresh, it neither restyles nor updates actions.
 */
package nortania;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ResizeListener extends ControlAdapter {
    final MergeEditor editor;

    ResizeListener(MergeEditor editor) {
        this.editor = editor;
    }

    public void controlResized(ControlEvent event) {
        this.editor.leftConnector.redraw();
        this.editor.rightConnector.redraw();
        this.editor.updateScrollBars();
    }
}
