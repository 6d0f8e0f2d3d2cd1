package nortania;

/**
 * What a DiffTask compares with: the options of the comparison; inner-line changes are refined.
 */
public final class DiffRequest {
    private final MergeOptions options;

    public DiffRequest(MergeOptions options) {
        this.options = options;
    }

    public TokenMode getTokenMode() {
        return options.getCompareMode();
    }

    public boolean isRefine() {
        return true;
    }

    public boolean isIgnoreWhitespace() {
        return options.isIgnoreWhitespace();
    }

    public MergeOptions getOptions() {
        return options;
    }
}
