/*
 * On every refresh, resets the line models of all three views and restyles them, optionally
 * restores the view position, then redraws both connectors and updates the scroll bars and
 * actions.
 */
package nortania;

class EditorRefreshListener implements RefreshListener {
    final MergeEditor editor;

    EditorRefreshListener(MergeEditor editor) {
        this.editor = editor;
    }

    @Override
    public void refreshed(RefreshSource source, boolean reset) {
        this.editor.leftView.getLineModel().reset();
        this.editor.rightView.getLineModel().reset();
        this.editor.middleView.getLineModel().reset();
        this.editor.refreshStyles();
        if (reset) {
            // Only the first reset tries to restore a saved selection, scrolling to change 0 if
            // that fails; later resets restore the previous view state instead.
            if (this.editor.initialRefresh) {
                if (!this.editor.restoreSelection()) {
                    this.editor.overviewRuler.scrollToChange(0);
                }

                this.editor.initialRefresh = false;
            } else {
                this.editor.viewStateKeeper.restore(this.editor.getViewState());
            }
        }

        this.editor.leftConnector.redraw();
        this.editor.rightConnector.redraw();
        this.editor.updateScrollBars();
        this.editor.updateActions();
    }
}
