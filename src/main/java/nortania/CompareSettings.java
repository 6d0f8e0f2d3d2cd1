/*
 * Gives the compare window its options from the settings store. Four on/off options are each bound
 * to a key under "compare.", and the inner-line diff mode is kept in the store's "compare"
 * section. getMergeOptions joins the whitespace option, the case option and the mode into one
 * MergeOptions, reading them at the moment of the call.
 */
package nortania;

/**
 * The options of the compare window, kept in the settings file.
 */
public final class CompareSettings {
    private final SettingsStore store;
    private final BooleanSetting ignoreLineSeparators;
    private final BooleanSetting ignoreWhitespace;
    private final BooleanSetting ignoreCase;
    private final BooleanSetting syncScrolling;

    public CompareSettings(SettingsStore store) {
        this.store = store;
        // By default, line separators are ignored and scrolling is synced, while whitespace and
        // case count, unless the store holds other values.
        ignoreLineSeparators = new BooleanSetting(store, "compare.ignoreLineSeparators", true);
        ignoreWhitespace = new BooleanSetting(store, "compare.ignoreWhitespace", false);
        ignoreCase = new BooleanSetting(store, "compare.ignoreCase", false);
        syncScrolling = new BooleanSetting(store, "compare.syncScrolling", true);
    }

    public static ValueHolder<CompareSettings> createHolder(CompareSettings settings) {
        return new ValueHolder<>(settings);
    }

    public boolean isIgnoreLineSeparators() {
        return ignoreLineSeparators.isEnabled();
    }

    public BooleanSetting getIgnoreLineSeparatorsOption() {
        return ignoreLineSeparators;
    }

    public BooleanSetting getIgnoreWhitespaceOption() {
        return ignoreWhitespace;
    }

    public BooleanSetting getIgnoreCaseOption() {
        return ignoreCase;
    }

    public BooleanSetting getSyncScrollingOption() {
        return syncScrolling;
    }

    /**
     * The mode of the inner-line diff; character-based unless another is saved.
     */
    public TokenMode getCompareMode() {
        try {
            return TokenMode.loadMode(store.section("compare"), "mode", TokenMode.CHARACTER);
        } catch (SettingsException ex) {
            // If the saved mode cannot be read, CHARACTER is returned and the SettingsException
            // does not reach the caller.
            return TokenMode.CHARACTER;
        }
    }

    public void setCompareMode(TokenMode mode) {
        TokenMode.saveMode(store.section("compare"), "mode", mode);
    }

    public MergeOptions getMergeOptions() {
        // A new MergeOptions is built on each call, so a later toggle shows only in options taken
        // after it.
        return new MergeOptions(ignoreWhitespace.isEnabled(), ignoreCase.isEnabled(), getCompareMode());
    }
}
