package nortania;

import com.miratra.app.gui.ItemVisitor;
import com.miratra.app.gui.PopupAction;
import com.miratra.app.gui.PopupMenus;
import org.eclipse.swt.widgets.Control;

/**
 * Chooses the compare mode of the inner-line diff from its menu; the choice is stored and the
 * files are compared again.
 */
final class CompareModeAction extends Value implements PopupAction {
    private final CompareViewModel model;
    private final CompareSettings settings;

    CompareModeAction(CompareViewModel model, CompareSettings settings) {
        this.model = model;
        this.settings = settings;
        setPopupAction(this, false);
    }

    /**
     * A click opens the menu at the pointer, which does the choosing.
     */
    @Override
    protected void execute() {
        Control text = model.getLeftSide().getEditor().getText();
        PopupMenus.show(this, text.getDisplay().getCursorLocation(), text.getShell());
    }

    @Override
    public void visit(ItemVisitor visitor) {
        for (Object item : TokenMode.allModes()) {
            TokenMode mode = (TokenMode) item;
            Value choice = new Value() {
                @Override
                protected void execute() {
                    settings.setCompareMode(mode);
                    model.refreshCompare();
                }
            };
            choice.setText(mode.toString());
            choice.setToggle(true);
            choice.setRadio(true);
            choice.setSelected(mode == settings.getCompareMode());
            visitor.visitItem(choice);
        }
    }
}
