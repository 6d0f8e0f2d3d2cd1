/*
 * Makes a menu item that copies one changed source line onto the lines that mapLines pairs with it
 * on the target side.
 */
package nortania;

import com.miratra.app.gui.ItemVisitor;
import org.eclipse.swt.widgets.Menu;

/**
 * Puts a changed line over the line beside it on the target side, or inserts it there.
 */
final class ApplyLineAction extends Value {
    private final EditorSide source;
    private final EditorSide target;
    private final int line;
    private final Dispatcher dispatcher;

    static void add(String label, int line, Integer column, Menu menu, ItemVisitor visitor, EditorSide source, EditorSide target, boolean toRight, Dispatcher dispatcher) {
        visitor.visitItem(new ApplyLineAction(label, line, source, target, dispatcher));
    }

    private ApplyLineAction(String label, int line, EditorSide source, EditorSide target, Dispatcher dispatcher) {
        this.source = source;
        this.target = target;
        this.line = line;
        this.dispatcher = dispatcher;
        setText(label);
        ChangeMarker marker = source.getMarker(line);
        // Lines outside any change, lines in an equal block and a read-only target all leave the
        // item greyed.
        setEnabled(marker != null && !marker.getType().isEqual() && target.isEditable());
    }

    @Override
    protected void execute() {
        dispatcher.dispatch(true, () -> {
            // The pair gives the first and last target lines beside the source line, and
            // replaceLines overwrites them with the text.
            int[] beside = source.mapLines(line, line, target);
            // Given the end line as line + 1, the text taken covers the single source line.
            target.replaceLines(beside[0], beside[1], source.getText(line, line + 1));
        });
    }
}
