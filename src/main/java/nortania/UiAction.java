package nortania;

/**
 * An action bound to a command of a window; every Value is one.
 */
public interface UiAction {
    void activate();
}
