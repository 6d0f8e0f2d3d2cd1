package nortania;

import java.util.List;

/**
 * The file name patterns that select a language, e.g. "*.java".
 */
public final class LanguagePatterns {
    private List patterns;

    public LanguagePatterns(List patterns) {
        this.patterns = patterns;
    }

    public List getPatterns() {
        return patterns;
    }

    public void setPatterns(List patterns) {
        this.patterns = patterns;
    }
}
