/*
 * Toggle action that keeps a named boolean option in a settings object in step with the compare
 * model.
 */
package nortania;

public final class NamedOptionAction extends Value {

	// Fields =================================================================

	private final CompareModel model;

	private final Settings optionSet;
	private final String optionName;

	// Setup ==================================================================

	public NamedOptionAction(final CompareModel model, final Settings optionSet, final String optionName) {
		if (model == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
	
		if (optionSet == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
	
		if (optionName == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
	
		this.model = model;

		this.optionSet = optionSet;
		this.optionName = optionName;

		setToggle(true);

		// A missing option counts as set. The stored value both selects the toggle and is applied
		// to the model during construction, so the model starts in the persisted state.
		final boolean isSet = optionSet.getBoolean(this.optionName, true);
		setSelected(isSet);
		model.applyOption(isSet);
	}

	// Overriding -------------------------------------------------

	@Override
	protected void execute() {
		// The current selection is saved under the option name first and then applied to the
		// model, so both always receive the same value.
		final boolean state = isSelected();
		optionSet.setBoolean(optionName, state);
		model.applyOption(state);
	}
}
