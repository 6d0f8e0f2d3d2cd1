package nortania;

import com.miratra.app.gui.ItemVisitor;

/**
 * Replaces the block beside a change on the target side with the change's lines.
 */
final class ApplyBlockAction extends Value {
    private final EditorSide source;
    private final EditorSide target;
    private final ChangeMarker marker;
    private final Dispatcher dispatcher;

    /**
     * Adds the item for the block of the source side's line (left unless toRight is false).
     */
    static void add(String label, int line, ItemVisitor visitor, CompareModel model, boolean toRight) {
        EditorSide source = toRight ? model.getLeftSide() : model.getRightSide();
        EditorSide target = toRight ? model.getRightSide() : model.getLeftSide();
        visitor.visitItem(new ApplyBlockAction(label, source, target, source.getMarker(line), model.getDispatcher()));
    }

    private ApplyBlockAction(String label, EditorSide source, EditorSide target, ChangeMarker marker, Dispatcher dispatcher) {
        this.source = source;
        this.target = target;
        this.marker = marker;
        this.dispatcher = dispatcher;
        setText(label);
        setEnabled(marker != null && !marker.getType().isEqual() && target.isEditable());
    }

    @Override
    protected void execute() {
        dispatcher.dispatch(true, () -> {
            ChangeMarker counterpart = marker.getCounterpart();
            String text = source.getText(source.getStartLine(marker), source.getEndLine(marker));
            target.replaceLines(target.getStartLine(counterpart), target.getEndLine(counterpart), text);
        });
    }
}
