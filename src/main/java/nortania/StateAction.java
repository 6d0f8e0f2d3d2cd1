package nortania;

/**
 * An action on a selection state: enabled while it can apply, updated when the state changes.
 */
abstract class StateAction<T extends SelectionState> extends Value implements ChangeListener {
    private final T state;

    protected StateAction(T state) {
        this.state = state;
        state.addChangeListener(this);
    }

    protected abstract boolean canApply(T state);

    protected abstract void navigate(T state);

    public void update() {
        setEnabled(canApply(state));
    }

    @Override
    public void refresh() {
        update();
    }

    @Override
    protected void execute() {
        navigate(state);
    }
}
