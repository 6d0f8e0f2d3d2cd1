/*
 * Radio toggle that selects one diff direction of a compare model. A forward and a reverse
 * instance are made through the factories. Each one listens to the model, marks itself selected
 * when the model's direction equals its own flag, and sets that direction on the model when
 * executed.
 */
package nortania;

/**
 * An action to toggle the diff direction.
 */
public final class DirectionToggleAction extends Value implements ChangeListener {

	// Fields ==================================================================

	private final boolean forward;
	private final CompareModel target;

	// Setup ==================================================================

	public static Value createForward(final CompareModel target) {
		return new DirectionToggleAction(true, target);
	}

	public static Value createReverse(final CompareModel target) {
		return new DirectionToggleAction(false, target);
	}

	private DirectionToggleAction(final boolean forward, final CompareModel target) {
		if (target == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
	
		this.forward = forward;
		this.target = target;

		setToggle(true);
		setRadio(true);

		// Registering before the first updateState means every later direction change made through
		// the model reselects the matching instance.
		target.addChangeListener(this);

		updateState();
	}

	// Overriding -------------------------------------------------

	@Override
	protected void execute() {
		target.setForward(forward);
	}

	// Implemented Interfaces ==================================================

	// ChangeListener

	@Override
	public void refresh() {
		updateState();
	}

	// Own Methods =============================================================

	public void updateState() {
		setSelected(target.isForward() == forward);
	}
}
