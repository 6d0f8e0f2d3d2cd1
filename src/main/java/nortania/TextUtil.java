package nortania;

public final class TextUtil {
    private TextUtil() {
    }

    /**
     * The line's trailing "\r\n", "\n" or "\r", or "" if it has none.
     */
    public static String getLineSeparator(String line) {
        if (line.endsWith("\r\n")) {
            return "\r\n";
        }
        if (line.endsWith("\n")) {
            return "\n";
        }
        return line.endsWith("\r") ? "\r" : "";
    }
}
