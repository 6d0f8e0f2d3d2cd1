package nortania;

/**
 * A diff whose changes its listeners are told of.
 */
public interface DiffContext {
    void addChangeListener(ChangeListener listener);
}
