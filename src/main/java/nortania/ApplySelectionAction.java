package nortania;

import com.miratra.app.gui.ItemVisitor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;

/**
 * Puts the lines of the selection over the lines beside them on the target side. In a merge, it
 * puts the lines of the conflict that holds the caret of the source side over the target's node
 * of that conflict.
 */
class ApplySelectionAction extends Value implements UpdatableAction {
    private final EditorSide source;
    private final EditorSide target;
    private final Dispatcher dispatcher;
    private final MergeSide mergeSource;
    private final MergeSide mergeTarget;
    private final String commandId;

    static void add(String label, int line, Integer column, Menu menu, ItemVisitor visitor, EditorSide source, EditorSide target, Dispatcher dispatcher, boolean toRight) {
        visitor.visitItem(new ApplySelectionAction(label, source, target, dispatcher));
    }

    private ApplySelectionAction(String label, EditorSide source, EditorSide target, Dispatcher dispatcher) {
        this.source = source;
        this.target = target;
        this.dispatcher = dispatcher;
        mergeSource = null;
        mergeTarget = null;
        commandId = null;
        setText(label);
        setEnabled(source.getEditor().getText().getSelectionCount() > 0 && target.isEditable());
    }

    ApplySelectionAction(boolean enabled, MergeSide source, MergeSide target, String commandId) {
        this.source = null;
        this.target = null;
        dispatcher = null;
        mergeSource = source;
        mergeTarget = target;
        this.commandId = commandId;
        setEnabled(enabled);
    }

    /**
     * The name of the command that runs the merge form.
     */
    String getCommandId() {
        return commandId;
    }

    /**
     * The text in menus.
     */
    protected String getLabel() {
        return getText();
    }

    @Override
    public String getDisplayName() {
        return getLabel();
    }

    /**
     * The node of the target side that the lines of the given node of the source side go to.
     */
    protected OwnedNode getTarget(OwnedNode node) {
        return node;
    }

    @Override
    public void update() {
        setEnabled(mergeSource.getSelectedNode() instanceof ConflictNode);
    }

    @Override
    protected void execute() {
        if (mergeSource != null) {
            MergeNode node = mergeSource.getSelectedNode();
            mergeTarget.replace((MergeNode) getTarget(node), mergeSource.getLines(node));
            return;
        }
        dispatcher.dispatch(true, () -> {
            Point selection = source.getEditor().getText().getSelection();
            int first = source.getEditor().getText().getLineAtOffset(selection.x);
            int last = source.getEditor().getText().getLineAtOffset(Math.max(selection.x, selection.y - 1));
            int[] beside = source.mapLines(first, last, target);
            target.replaceLines(beside[0], beside[1], source.getText(first, last + 1));
        });
    }
}
