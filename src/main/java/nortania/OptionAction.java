package nortania;

/**
 * A compare option: choosing it stores the option and compares again.
 */
class OptionAction extends Value {
    private final CompareViewModel model;
    private final BooleanSetting option;

    OptionAction(CompareViewModel model, BooleanSetting option) {
        this.model = model;
        this.option = option;
        setToggle(true);
        setSelected(option.isEnabled());
    }

    @Override
    protected void execute() {
        option.setEnabled(isSelected());
        model.refreshCompare();
    }
}
