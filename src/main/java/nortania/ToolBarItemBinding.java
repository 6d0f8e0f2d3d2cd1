package nortania;

import com.miratra.app.gui.PopupMenus;
import com.miratra.app.gui.ToolItemBinding;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Fills a native ToolBar: each Value becomes a push, check, radio or drop-down item that follows
 * the Value's changes, each separator request a separator. As on the custom-painted toolbar,
 * item text shows only with alwaysShow, the shell toolbar.
 */
public final class ToolBarItemBinding extends ToolItemBinding {
    private final ToolBar toolBar;

    public ToolBarItemBinding(ToolBar toolBar, boolean alwaysShow, boolean canStretch) {
        super(alwaysShow, canStretch);
        this.toolBar = toolBar;
    }

    /**
     * A native ToolBar cannot stretch, so both kinds are a plain separator.
     */
    @Override
    protected void applySeparator(boolean stretch) {
        new ToolItem(toolBar, SWT.SEPARATOR);
    }

    @Override
    protected void applyItem(Value action) {
        int style = action.hasMenu() ? SWT.DROP_DOWN
                    : action.isRadio() ? SWT.RADIO : action.isToggle() ? SWT.CHECK : SWT.PUSH;
        ToolItem item = new ToolItem(toolBar, style);
        ValueListener listener = property -> update(item, action);
        update(item, action);
        action.addListener(listener);
        item.addListener(SWT.Dispose, event -> action.removeListener(listener));
        item.addListener(SWT.Selection, event -> {
            if (event.detail == SWT.ARROW) {
                Rectangle bounds = item.getBounds();
                PopupMenus.show(action.getPopupAction(), toolBar.toDisplay(bounds.x, bounds.y + bounds.height), toolBar.getShell());
            } else {
                action.activate();
            }
        });
    }

    private void update(ToolItem item, Value action) {
        item.setImage(action.getImage());
        item.setText(alwaysShow && action.getText() != null ? action.getText() : "");
        item.setToolTipText(action.getTooltip());
        item.setEnabled(action.isEnabled());
        item.setSelection(action.isSelected());
    }
}
