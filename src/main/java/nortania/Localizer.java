package nortania;

/**
 * The program's texts are English, so a text is its own translation.
 */
public final class Localizer {
    private Localizer() {
    }

    public static String localize(String text) {
        return text;
    }
}
