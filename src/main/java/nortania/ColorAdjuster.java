package nortania;

import com.miratra.app.gui.RgbColor;

/**
 * Turns a default colour of a category into the one a scheme stores.
 */
public interface ColorAdjuster {
    RgbColor adjust(ColorCategory category, RgbColor color);
}
