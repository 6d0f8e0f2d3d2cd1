package nortania;

import java.util.ArrayList;
import java.util.List;

import com.miratra.app.gui.ToolItemBinding;

/**
 * The items of a window's toolbar in order, filled in with the actions registered for them.
 */
public final class ToolBarBuilder implements ToolbarPopulator {
    private final ActionRegistry actions;
    private final List items = new ArrayList();

    public ToolBarBuilder(ActionRegistry actions) {
        this.actions = actions;
    }

    /**
     * Null adds a separator.
     */
    void add(ToolBarItems item) {
        items.add(item);
    }

    /**
     * Items without an action are left out.
     */
    @Override
    public void populate(ToolItemBinding binding, ToolbarContext context) {
        for (Object entry : items) {
            if (entry == null) {
                binding.addSeparator(false);
                continue;
            }
            ToolBarItems item = (ToolBarItems) entry;
            Value action = (Value) actions.get(item.getId());
            if (action != null) {
                item.applyTo(action);
                binding.setItem(action);
            }
        }
    }
}
