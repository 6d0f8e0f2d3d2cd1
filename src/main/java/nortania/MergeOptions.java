package nortania;

/**
 * The options of one comparison: whitespace, case, and the compare mode of the inner-line diff.
 */
public final class MergeOptions {
    private final boolean ignoreWhitespace;
    private final boolean ignoreCase;
    private final TokenMode compareMode;

    public MergeOptions(boolean ignoreWhitespace, boolean ignoreCase, TokenMode compareMode) {
        this.ignoreWhitespace = ignoreWhitespace;
        this.ignoreCase = ignoreCase;
        this.compareMode = compareMode;
    }

    public boolean isIgnoreWhitespace() {
        return ignoreWhitespace;
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    public TokenMode getCompareMode() {
        return compareMode;
    }

    /**
     * Makes the inner-line strategy of a mode, whose changes are refined as DiffRequest asks.
     */
    public StrategyFactory getStrategyFactory() {
        return (mode, disableTokenMatching) -> mode.createStrategy(true, disableTokenMatching);
    }

    public interface StrategyFactory {
        DiffStrategy create(TokenMode mode, boolean disableTokenMatching);
    }
}
