/*
 * Dispatches keyboard shortcuts for one shell: a display-wide KeyDown filter sees each key press,
 * keeps those from controls of this shell, and runs the first added toolbar item whose shortcut
 * matches and whose id has a bound action.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * The commands of a window: a key pressed in it runs the action bound to the command of that
 * shortcut.
 */
public final class CommandRegistry implements CommandContext {
    private final List items = new ArrayList();
    private final Map actions = new HashMap();
    private final Shell shell;

    public CommandRegistry(Shell shell) {
        this.shell = shell;
        Listener keys = this::keyPressed;
        // A filter on the display sees keys before the focused control does; removing it when the
        // shell is disposed stops it running for a closed window.
        shell.getDisplay().addFilter(SWT.KeyDown, keys);
        shell.addListener(SWT.Dispose, event -> shell.getDisplay().removeFilter(SWT.KeyDown, keys));
    }

    void add(ToolBarItems item) {
        items.add(item);
    }

    @Override
    public void bind(ActionId id, UiAction action) {
        actions.put(id, action);
    }

    private void keyPressed(Event event) {
        if (!(event.widget instanceof Control) || ((Control) event.widget).getShell() != shell) {
            return;
        }
        for (Object entry : items) {
            ToolBarItems item = (ToolBarItems) entry;
            UiAction action = (UiAction) actions.get(item.getId());
            if (item.getShortcut() != null && action != null && item.getShortcut().matches(event)) {
                action.activate();
                // Clearing doit stops the key from also reaching the focused widget.
                event.doit = false;
                return;
            }
        }
    }
}
