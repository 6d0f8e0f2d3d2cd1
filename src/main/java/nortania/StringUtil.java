package nortania;

/**
 * String helpers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean containsChar(String text, char c) {
        return text.indexOf(c) >= 0;
    }

    /**
     * Makes the whitespace of a text visible for a tooltip: a space shows as a middle dot, a tab as
     * an arrow, a line separator by its escape. Null stays null.
     */
    public static String toTooltipText(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case ' ' -> result.append('\u00b7');
                case '\t' -> result.append('\u2192');
                case '\r' -> result.append("\\r");
                case '\n' -> result.append("\\n");
                default -> result.append(c);
            }
        }
        return result.toString();
    }
}
