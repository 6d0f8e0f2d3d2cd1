package nortania;

/**
 * Texts of the compare options.
 */
public final class CompareTexts {
    private CompareTexts() {
    }

    public static String ignoreLineSeparators() {
        return Localizer.localize("Ignore Line Separators");
    }
}
