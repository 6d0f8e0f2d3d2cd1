package nortania;

import org.eclipse.swt.graphics.Color;

/**
 * Text and colours for HTML pages.
 */
public final class HtmlUtil {
    private HtmlUtil() {
    }

    /**
     * Escapes the HTML special characters; with keepSpaces every space becomes a non-breaking
     * space, so runs of spaces keep their width. Characters outside ASCII become character
     * references.
     */
    public static String escape(String text, boolean keepSpaces) {
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            int c = text.codePointAt(i);
            switch (c) {
                case '&' -> result.append("&amp;");
                case '<' -> result.append("&lt;");
                case '>' -> result.append("&gt;");
                case '"' -> result.append("&quot;");
                case ' ' -> result.append(keepSpaces ? "&nbsp;" : " ");
                default -> {
                    // Outside ASCII as a character reference, whatever charset the page declares.
                    if (c < 128) {
                        result.append((char) c);
                    } else {
                        result.append("&#").append(c).append(';');
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * The colour as CSS, e.g. "#ff0000".
     */
    public static String rgbToCss(int red, int green, int blue) {
        return String.format("#%02x%02x%02x", red, green, blue);
    }

    public static String colorToCss(Color color) {
        return rgbToCss(color.getRed(), color.getGreen(), color.getBlue());
    }
}
