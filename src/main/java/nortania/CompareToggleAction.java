package nortania;

/**
 * A toggle whose selection shows a state of a diff and sets it when chosen.
 */
public abstract class CompareToggleAction extends Value implements ChangeListener {
    private final DiffContext context;

    protected CompareToggleAction(DiffContext context) {
        this.context = context;
        setToggle(true);
        setRadio(true);
        context.addChangeListener(this);
    }

    protected abstract boolean isActive(DiffContext context);

    protected abstract void applyActive(DiffContext context);

    /**
     * Read from the diff each time.
     */
    @Override
    public boolean isSelected() {
        return isActive(context);
    }

    @Override
    protected void execute() {
        applyActive(context);
    }

    @Override
    public void refresh() {
        fire("Selected");
    }
}
