/*
 * Apply-selection action whose target is the middle part of a conflict node. Its label comes from
 * the editor's middle side when one exists, otherwise from a fixed text.
 */
package nortania;

class ApplyMiddleAction extends ApplySelectionAction {
    final MergeEditor editor;

    ApplyMiddleAction(MergeEditor editor, boolean enabled, MergeSide sourceSide, MergeSide targetSide, String commandId) {
        super(enabled, sourceSide, targetSide, commandId);
        this.editor = editor;
    }

    protected MergeNode extractMiddle(MergeNode node) {
        // Callers must pass a ConflictNode; any other node type makes this cast throw
        // ClassCastException.
        return ((ConflictNode)node).getMiddle();
    }

    @Override
    protected String getLabel() {
        return this.editor.middleSide != null ? this.editor.middleSide.applyLabel : "Apply Selection to Middle";
    }

    @Override
    protected OwnedNode getTarget(OwnedNode node) {
        return this.extractMiddle((MergeNode)node);
    }
}
