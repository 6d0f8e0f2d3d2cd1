/*
 * Action updater whose update step is the editor-wide updateActions, so refreshing the group
 * refreshes all of the editor's actions.
 */
package nortania;

class EditorActionGroup extends ActionUpdater {
    final MergeEditor editor;

    EditorActionGroup(MergeEditor editor, UpdatableAction... actions) {
        super(actions);
        this.editor = editor;
    }

    @Override
    protected void update() {
        this.editor.updateActions();
    }
}
