package nortania;

import java.util.List;
import java.util.Locale;

/**
 * The colours of the colour scheme's palette, saved under their keys.
 */
public enum ColorCategory {
    YELLOW, CYAN, VIOLET, GRAY, ROSE, GREEN, BLUE, BLACK, SILVER, TAN, DARK, ORCHID, LIME, LAVENDER;

    public static final List ALL = List.of(values());

    public String getKey() {
        return name().toLowerCase(Locale.ROOT);
    }
}
