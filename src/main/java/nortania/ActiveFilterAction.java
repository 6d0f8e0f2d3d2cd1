/*
 * Toggle action bound to one filter state of the compare model: it shows as active when the model
 * reports that state active, and choosing it sets that state on the model.
 */
package nortania;

public class ActiveFilterAction extends CompareToggleAction {

	private final CompareModel model;
	private final boolean active;

	public ActiveFilterAction(final CompareModel model, final boolean active) {
		super(model);
		this.model = model;
		this.active = active;
	}

	// Overriding ===============================================

	@Override
	protected boolean isActive(final DiffContext diffModel) {
		return model.isFilterActive(active);
	}

	@Override
	protected void applyActive(final DiffContext diffModel) {
		model.setFilterActive(active);
	}
}
