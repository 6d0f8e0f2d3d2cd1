/*
 * Adds Copy and Select All items, bound to the side's styled text, after a separator in the side's
 * context menu. Executing an item either copies the selection or selects all the text.
 */
package nortania;

import com.miratra.app.gui.ItemVisitor;
import org.eclipse.swt.custom.QStyledText;

/**
 * The editing items of a side's context menu.
 */
final class SideMenuActions extends Value {
    private final QStyledText text;
    private final boolean copy;

    static void add(EditorSide side, ItemVisitor visitor) {
        QStyledText text = side.getEditor().getText();
        visitor.visitSeparator();
        visitor.visitItem(new SideMenuActions(text, true));
        visitor.visitItem(new SideMenuActions(text, false));
    }

    private SideMenuActions(QStyledText text, boolean copy) {
        this.text = text;
        this.copy = copy;
        setText(copy ? "Copy" : "Select All");
        // Copy is enabled only when text is selected as the menu is built; Select All is always
        // enabled.
        setEnabled(!copy || text.getSelectionCount() > 0);
    }

    @Override
    protected void execute() {
        if (copy) {
            text.copy();
        } else {
            text.selectAll();
        }
    }
}
