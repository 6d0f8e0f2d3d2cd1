package nortania;

import org.eclipse.swt.graphics.Color;

/**
 * The colours of one side of a compare: markers follow the line type, or highlight the current
 * change; a side without content is neutral.
 */
final class SideColorScheme extends DiffColorScheme implements ColorSource {
    private final LineTable lines;
    private final boolean left;
    private final boolean hasContent;

    SideColorScheme(boolean forward, DiffData data, DiffPalette palette, LineTable lines, boolean left, boolean hasContent) {
        super(forward, data, palette);
        this.lines = lines;
        this.left = left;
        this.hasContent = hasContent;
    }

    @Override
    protected ColorSource createColorSource() {
        return this;
    }

    @Override
    public Color getColor(int line, DiffPalette palette) {
        return left ? getLeftColor(line, lines, false) : getRightColor(line, lines, false);
    }

    @Override
    public Color adjustColor(int line, Color color, DiffPalette palette) {
        return hasContent ? color : palette.getNeutralColor();
    }
}
