package nortania;

import org.eclipse.swt.graphics.Color;

/**
 * Gives the marker colour of a line and the final background of a line.
 */
public interface ColorSource {
    Color getColor(int line, DiffPalette palette);

    Color adjustColor(int line, Color color, DiffPalette palette);
}
