package nortania;

import java.util.Locale;

/**
 * Which differences between lines do not count: leading or trailing whitespace, letter case.
 * With both whitespace options on, DiffBlockBuilder ignores all whitespace.
 */
public final class TextCompareOptions {
    private final boolean ignoreLeadingWhitespace;
    private final boolean ignoreTrailingWhitespace;
    private final boolean ignoreCase;

    public TextCompareOptions(boolean ignoreLeadingWhitespace, boolean ignoreTrailingWhitespace, boolean ignoreCase) {
        this.ignoreLeadingWhitespace = ignoreLeadingWhitespace;
        this.ignoreTrailingWhitespace = ignoreTrailingWhitespace;
        this.ignoreCase = ignoreCase;
    }

    public boolean isIgnoreLeadingWhitespace() {
        return ignoreLeadingWhitespace;
    }

    public boolean isIgnoreTrailingWhitespace() {
        return ignoreTrailingWhitespace;
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    /**
     * The line without what the options ignore; lines are equal under the options when these are.
     */
    String normalize(String line) {
        String result = line;
        if (ignoreLeadingWhitespace) {
            result = result.stripLeading();
        }
        if (ignoreTrailingWhitespace) {
            result = result.stripTrailing();
        }
        return ignoreCase ? result.toLowerCase(Locale.ROOT) : result;
    }
}
