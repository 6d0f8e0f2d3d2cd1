package nortania;

/**
 * Labels as the user reads them.
 */
public final class LabelFormat {
    private LabelFormat() {
    }

    public static String format(String label) {
        return Localizer.localize(label);
    }
}
