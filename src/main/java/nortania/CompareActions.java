/*
 * Holds the ids of the compare window's commands and wires them in two halves: the add methods put
 * labelled buttons and separators on a toolbar through the CommandRegistry, and the register
 * methods hand the matching actions to an ActionRegistry under the same ids. Option commands are
 * built from CompareSettings; content commands act on the model and its SyncModel.
 */
package nortania;

/**
 * The commands of the compare window beside navigation: the compare options, and the direction,
 * filter and synchronization of the compared sides.
 */
public final class CompareActions {
    /**
     * PREVIOUS_CHANGE and NEXT_CHANGE get no button or action in this class.
     */
    public static final ActionId PREVIOUS_CHANGE = ActionId.create("previous-change");
    public static final ActionId NEXT_CHANGE = ActionId.create("next-change");
    public static final ActionId IGNORE_WHITESPACE = ActionId.create("ignore-whitespace");
    public static final ActionId IGNORE_CASE = ActionId.create("ignore-case");
    public static final ActionId COMPARE_MODE = ActionId.create("compare-mode");
    public static final ActionId FORWARD = ActionId.create("direction-forward");
    public static final ActionId REVERSE = ActionId.create("direction-reverse");
    public static final ActionId FILTER_ON = ActionId.create("filter-on");
    public static final ActionId FILTER_OFF = ActionId.create("filter-off");
    public static final ActionId SYNC_RIGHT = ActionId.create("sync-right");
    public static final ActionId SYNC_LEFT = ActionId.create("sync-left");
    public static final ActionId SYNC_SCROLLING = ActionId.create("sync-scrolling");

    private CompareActions() {
    }

    /**
     * Opens with a separator so the option group sits apart from the buttons before it; only the
     * whitespace button gets an icon and tooltip.
     */
    public static void addOptionButtons(ToolBarBuilder bar, CommandRegistry commands) {
        ToolBarItems.addSeparator(bar, commands);
        ToolBarItems.addButton(bar, commands, IGNORE_WHITESPACE, Localizer.localize("Ignore Whitespace"))
            .withImage(CompareSettingsImages.getIgnoreWhitespacesIcon(), Localizer.localize("Ignore leading and trailing whitespace"));
        ToolBarItems.addButton(bar, commands, IGNORE_CASE, Localizer.localize("Ignore Case"));
        ToolBarItems.addButton(bar, commands, COMPARE_MODE, Localizer.localize("Compare Mode"));
    }

    /**
     * Three groups, each opened by a separator: direction, the equal-line filter, and file copying
     * together with synchronized scrolling.
     */
    public static void addContentButtons(ToolBarBuilder bar, CommandRegistry commands) {
        ToolBarItems.addSeparator(bar, commands);
        ToolBarItems.addButton(bar, commands, FORWARD, Localizer.localize("Left to Right"));
        ToolBarItems.addButton(bar, commands, REVERSE, Localizer.localize("Right to Left"));
        ToolBarItems.addSeparator(bar, commands);
        ToolBarItems.addButton(bar, commands, FILTER_ON, Localizer.localize("Dim Equal Lines"));
        ToolBarItems.addButton(bar, commands, FILTER_OFF, Localizer.localize("All Lines"));
        ToolBarItems.addSeparator(bar, commands);
        ToolBarItems.addButton(bar, commands, SYNC_RIGHT, Localizer.localize("Copy File to Right"));
        ToolBarItems.addButton(bar, commands, SYNC_LEFT, Localizer.localize("Copy File to Left"));
        ToolBarItems.addButton(bar, commands, SYNC_SCROLLING, Localizer.localize("Synchronized Scrolling"));
    }

    /**
     * Both option toggles wrap a setting object taken from the settings; the compare mode uses its
     * own menu action.
     */
    public static void registerOptionActions(CompareViewModel model, CompareSettings settings, ActionRegistry actions, CommandContext commands) {
        actions.register(IGNORE_WHITESPACE, new OptionAction(model, settings.getIgnoreWhitespaceOption()), commands);
        actions.register(IGNORE_CASE, new OptionAction(model, settings.getIgnoreCaseOption()), commands);
        actions.register(COMPARE_MODE, new CompareModeAction(model, settings), commands);
    }

    /**
     * Reads the settings from the ValueHolder once while registering; forward and reverse come
     * from factory methods on the same model, and the two filter actions differ only in their
     * flag.
     */
    public static void registerContentActions(CompareViewModel model, ValueHolder<CompareSettings> settings, ViewContext parent, ActionRegistry actions, CommandContext commands) {
        actions.register(FORWARD, DirectionToggleAction.createForward(model), commands);
        actions.register(REVERSE, DirectionToggleAction.createReverse(model), commands);
        actions.register(FILTER_ON, new ActiveFilterAction(model, true), commands);
        actions.register(FILTER_OFF, new ActiveFilterAction(model, false), commands);
        SyncModel sync = model.getSyncModel();
        actions.register(SYNC_RIGHT, GroupSyncAction.createForward(sync), commands);
        actions.register(SYNC_LEFT, GroupSyncAction.createReverse(sync), commands);
        // The stored scrolling choice is pushed into the sync model before its toggle is
        // registered, so the sync model starts from the saved value.
        BooleanSetting scrolling = settings.get().getSyncScrollingOption();
        sync.applySetting(scrolling.isEnabled());
        actions.register(SYNC_SCROLLING, new SettingToggleAction(sync, scrolling), commands);
    }
}
