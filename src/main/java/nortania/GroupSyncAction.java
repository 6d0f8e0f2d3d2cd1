package nortania;

/**
 * An action to synchronize the group model in one of two directions.
 */
public final class GroupSyncAction extends Value implements GroupChangeListener {

	// Fields ==================================================================

	/** The model to which this action belongs. */
	private final SyncModel model;

	/** The direction flag passed on to the model. */
	private final boolean reverse;

	// Setup ===================================================================

	public static Value createForward(final SyncModel model) {
		if (model == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
	
		// Forward means reverse=false; the flag goes unchanged to canSynchronize and synchronize.
		return new GroupSyncAction(model, false);
	}

	public static Value createReverse(final SyncModel model) {
		if (model == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
	
		return new GroupSyncAction(model, true);
	}

	/**
	 * The action registers itself with the model, so the model keeps a reference to every action
	 * created here; nothing in this class removes it.
	 */
	private GroupSyncAction(final SyncModel model, final boolean reverse) {
		this.model = model;
		this.reverse = reverse;

		model.addGroupListener(this);
	}

	// Implemented Interfaces ==================================================

	// GroupChangeListener

	/**
	 * @see GroupChangeListener#notifyGroupChanged(SyncGroup)
	 */
	@Override
	public void notifyGroupChanged(final SyncGroup group) {
		// Any group change may alter whether this direction can be synchronized, so the enabled
		// state is recomputed.
		updateEnabledState();
	}

	// Value

	/**
	 * @see Value#isEnabled()
	 */
	@Override
	public boolean isEnabled() {
		// The base class can disable the action on its own; only when it allows it does the model
		// decide for this direction.
		if (!super.isEnabled()) {
			return false;
		}

		return model.canSynchronize(reverse);
	}

	// Own Methods =============================================================

	/**
	 * Executes this action.
	 */
	@Override
	public void execute() {
		model.synchronize(reverse);
	}
}
