package nortania;

import com.miratra.app.gui.ItemVisitor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;

/**
 * Puts the lines of the selection over the lines beside them on the target side.
 */
class ApplySelectionAction extends Value {
    private final EditorSide source;
    private final EditorSide target;
    private final Dispatcher dispatcher;

    static void add(String label, int line, Integer column, Menu menu, ItemVisitor visitor, EditorSide source, EditorSide target, Dispatcher dispatcher, boolean toRight) {
        visitor.visitItem(new ApplySelectionAction(label, source, target, dispatcher));
    }

    private ApplySelectionAction(String label, EditorSide source, EditorSide target, Dispatcher dispatcher) {
        this.source = source;
        this.target = target;
        this.dispatcher = dispatcher;
        setText(label);
        setEnabled(source.getEditor().getText().getSelectionCount() > 0 && target.isEditable());
    }

    @Override
    protected void execute() {
        dispatcher.dispatch(true, () -> {
            Point selection = source.getEditor().getText().getSelection();
            int first = source.getEditor().getText().getLineAtOffset(selection.x);
            int last = source.getEditor().getText().getLineAtOffset(Math.max(selection.x, selection.y - 1));
            int[] beside = source.mapLines(first, last, target);
            target.replaceLines(beside[0], beside[1], source.getText(first, last + 1));
        });
    }
}
