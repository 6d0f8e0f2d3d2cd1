package nortania;

/**
 * A named file name pattern for file choosers, e.g. "HTML-files" and "*.html".
 */
public final class FileTypeFilter {
    private final String name;
    private final String pattern;

    public FileTypeFilter(String name, String pattern) {
        this.name = name;
        this.pattern = pattern;
    }

    public String getName() {
        return name;
    }

    public String getPattern() {
        return pattern;
    }
}
