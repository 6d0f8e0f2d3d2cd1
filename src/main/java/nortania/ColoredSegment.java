/*
 * Immutable value pairing a character range of a line with a start and an end colour; the
 * constructor sets all four fields and the getters only return them, with no check on range order.
 */
package nortania;

import org.eclipse.swt.graphics.Color;

/**
 * A character range of a line painted from colorStart to colorEnd.
 */
public final class ColoredSegment {
    private final int start;
    private final int end;
    private final Color colorStart;
    private final Color colorEnd;

    public ColoredSegment(int start, int end, Color colorStart, Color colorEnd) {
        this.start = start;
        this.end = end;
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public Color getColorStart() {
        return colorStart;
    }

    public Color getColorEnd() {
        return colorEnd;
    }
}
