package nortania;

/**
 * Shows only the changes with a few lines around them; kept in the settings under the view's
 * name.
 */
final class CompactDisplayAction extends Value {
    private final String key;
    private final SettingsStore settings;
    private final ComparePreviewBase owner;
    private final PreviewPresenter presenter;

    CompactDisplayAction(String name, SettingsStore settings, SelectionState changes, ComparePreviewBase owner, PreviewPresenter presenter) {
        this.key = name + ".compactDisplay";
        this.settings = settings;
        this.owner = owner;
        this.presenter = presenter;
        setToggle(true);
        setSelected(settings.getBoolean(key, false));
        presenter.setCompact(isSelected());
    }

    @Override
    protected void execute() {
        settings.setBoolean(key, isSelected());
        presenter.setCompact(isSelected());
        owner.refresh(NavigationBias.FIRST);
    }
}
