/*
 * Maps null or empty text to null and returns any other text unchanged.
 */
package nortania;

public final class TextUtils {
    private TextUtils() {
    }

    public static String emptyToNull(String text) {
        return text == null || text.isEmpty() ? null : text;
    }
}
