package nortania;

/**
 * Where the actions of a window are bound to their commands.
 */
public interface CommandContext {
    void bind(ActionId id, UiAction action);
}
