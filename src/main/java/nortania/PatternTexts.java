/*
 * Fixed texts for the page where file name patterns assign files to a language; each getter
 * returns a constant.
 */
package nortania;

/**
 * The texts of the file patterns page.
 */
public final class PatternTexts {
    private PatternTexts() {
    }

    public static String getDescription() {
        return "Files whose names match one of these patterns are shown in this language.";
    }

    public static String getPatternsLabel() {
        return "Patterns:";
    }

    public static String getHint() {
        return "One pattern a line. '*' matches any characters, '?' a single one, e.g. *.java or Makefile.";
    }
}
