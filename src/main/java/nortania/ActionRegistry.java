/*
 * Maps each command to its action and binds it in the command context when it is registered.
 */
package nortania;

import java.util.HashMap;
import java.util.Map;

/**
 * The actions of a window by command.
 */
public final class ActionRegistry {
    private final Map actions = new HashMap();

    public void register(ActionId id, UiAction action, CommandContext commands) {
        // Registering the same id again replaces the earlier action in this map.
        actions.put(id, action);
        commands.bind(id, action);
    }

    public UiAction get(ActionId id) {
        return (UiAction) actions.get(id);
    }
}
