package com.miratra.app.gui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Fonts, colours and derived images of the program's look.
 */
public final class Theme {
    private static Theme current;
    private final Display display;
    private final Map disabledImages = new HashMap();

    private Theme(Display display) {
        this.display = display;
    }

    public static Theme current() {
        if (current == null) {
            current = new Theme(GuiUtils.getDisplay());
        }
        return current;
    }

    public Font getFont() {
        return display.getSystemFont();
    }

    /**
     * For hints and other text of less weight.
     */
    public Color getSecondaryColor() {
        return display.getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW);
    }

    /**
     * The greyed form of an image, made once per image.
     */
    public Image getDisabledImage(Image image) {
        return (Image) disabledImages.computeIfAbsent(image, key -> new Image(display, image, SWT.IMAGE_DISABLE));
    }

    /**
     * Mixes two colours; ratio 0 gives the first, 1 the second.
     */
    public static RGB blend(Color first, Color second, double ratio) {
        return new RGB(mix(first.getRed(), second.getRed(), ratio),
                       mix(first.getGreen(), second.getGreen(), ratio),
                       mix(first.getBlue(), second.getBlue(), ratio));
    }

    private static int mix(int first, int second, double ratio) {
        return (int) Math.round(first + (second - first) * ratio);
    }
}
