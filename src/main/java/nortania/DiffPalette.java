package nortania;

import org.eclipse.swt.graphics.Color;

/**
 * The colours of a compare: for added, removed and changed lines a strong colour, a line
 * background and a highlight, and the neutral, border and side backgrounds.
 */
public final class DiffPalette {
    private final Color addedColor = new Color(60, 160, 60);
    private final Color addedBackground = new Color(221, 245, 221);
    private final Color addedHighlight = new Color(150, 215, 150);
    private final Color removedColor = new Color(190, 60, 60);
    private final Color removedBackground = new Color(250, 224, 224);
    private final Color removedHighlight = new Color(232, 150, 150);
    private final Color changedColor = new Color(60, 100, 190);
    private final Color changedBackground = new Color(222, 232, 250);
    private final Color changedHighlight = new Color(160, 185, 235);
    private final Color neutralColor = new Color(232, 232, 232);
    private final Color borderColor = new Color(160, 160, 160);
    private Color sideBackground = new Color(255, 255, 255);

    public Color getAddedColor() {
        return addedColor;
    }

    public Color getAddedBackground() {
        return addedBackground;
    }

    public Color getAddedHighlight() {
        return addedHighlight;
    }

    public Color getRemovedColor() {
        return removedColor;
    }

    public Color getRemovedBackground() {
        return removedBackground;
    }

    public Color getRemovedHighlight() {
        return removedHighlight;
    }

    public Color getChangedColor() {
        return changedColor;
    }

    public Color getChangedBackground() {
        return changedBackground;
    }

    public Color getChangedHighlight() {
        return changedHighlight;
    }

    public Color getNeutralColor() {
        return neutralColor;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * The background of unchanged lines, which the editors' colour scheme gives.
     */
    void setSideBackground(Color color) {
        sideBackground = color;
    }

    public Color getLeftBackground() {
        return sideBackground;
    }

    public Color getRightBackground() {
        return sideBackground;
    }

    /**
     * Whether lines selected on both sides are painted neutral; this palette keeps their change
     * colours.
     */
    public boolean isNeutralSelection() {
        return false;
    }
}
