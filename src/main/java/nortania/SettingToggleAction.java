/*
 * Toggle action that mirrors a boolean setting: it starts selected when the setting is enabled,
 * and executing it writes the selection back to the setting and applies it to the sync model.
 */
package nortania;

public final class SettingToggleAction extends Value {

	// Fields =================================================================

	private final SyncModel model;
	private final BooleanSetting setting;

	// Setup ==================================================================

	public SettingToggleAction(final SyncModel model, final BooleanSetting setting) {
		if (model == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
	
		if (setting == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
	
		this.model = model;

		this.setting = setting;

		setToggle(true);

		// Construction applies nothing to the model; only execute does.
		setSelected(setting.isEnabled());
	}

	// Overriding -------------------------------------------------

	@Override
	protected void execute() {
		final boolean state = isSelected();
		setting.setEnabled(state);
		model.applySetting(state);
	}
}
