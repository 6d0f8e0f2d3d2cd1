package nortania;

/**
 * An action that works out its own state, e.g. its enabled state from the current selection.
 */
interface UpdatableAction {
    void update();
}
