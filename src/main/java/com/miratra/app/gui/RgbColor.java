/*
 * Holds a colour as an SWT RGB and converts it to and from a "#rrggbb" settings string. write and
 * read are the only path to the settings, and read turns any badly formed string into an
 * exception.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.RGB;

import nortania.SettingsException;
import nortania.SettingsReader;
import nortania.SettingsWriter;
import nortania.StateReadException;

/**
 * A colour by its red, green and blue parts, 0 to 255; saved in the settings as "#rrggbb".
 */
public final class RgbColor {
    public static final RgbColor BLACK = gray(0);
    public static final RgbColor GRAY = gray(128);
    public static final RgbColor OLIVE = new RgbColor(128, 128, 0);
    public static final RgbColor BLUE = new RgbColor(0, 0, 255);
    public static final RgbColor PURPLE = new RgbColor(128, 0, 128);
    public static final RgbColor GREEN = new RgbColor(0, 128, 0);

    /**
     * SWT's RGB throws for a part outside 0 to 255, so such a colour fails at construction.
     */
    private final RGB rgb;

    public RgbColor(int red, int green, int blue) {
        rgb = new RGB(red, green, blue);
    }

    public static RgbColor gray(int level) {
        return new RgbColor(level, level, level);
    }

    public RGB getRGB() {
        return rgb;
    }

    /**
     * A null colour removes the key.
     */
    public static void write(SettingsWriter writer, String key, RgbColor color) {
        // %02x pads each part to two lower-case hex digits, so PURPLE (128, 0, 128) is saved as
        // "#800080".
        writer.putString(key, color == null ? null : String.format("#%02x%02x%02x", color.rgb.red, color.rgb.green, color.rgb.blue));
    }

    /**
     * The colour saved under key, else defaultColor.
     */
    public static RgbColor read(SettingsReader reader, String key, RgbColor defaultColor) throws SettingsException {
        String value = reader.getString(key, null);
        if (value == null) {
            return defaultColor;
        }
        // Only "#" with exactly six hex digits is accepted. "#fff", "800080" or "#8000801" all
        // throw.
        if (!value.matches("#\\p{XDigit}{6}")) {
            throw new StateReadException(key + ": " + value);
        }
        // Six hex digits fit in 24 bits, so the int stays positive and red needs no mask.
        // "#0080ff" gives 0x0080ff, and the line below splits it into red 0, green 128 and blue
        // 255.
        int rgb = Integer.parseInt(value.substring(1), 16);
        return new RgbColor(rgb >> 16, (rgb >> 8) & 0xff, rgb & 0xff);
    }
}
