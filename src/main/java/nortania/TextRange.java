/*
 * Holds one inner-line difference as character offsets, linked to the matching range on the other
 * side.
 */
package nortania;

/**
 * An inner-line difference: start inclusive, end exclusive.
 */
public final class TextRange implements Segment {
    private final int start;
    private final int end;
    private TextRange counterpart;

    public TextRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Sets both directions at once, so after a.linkTo(b) each range's getCounterpart returns the
     * other. A range that was never linked returns null.
     */
    public void linkTo(TextRange other) {
        counterpart = other;
        other.counterpart = this;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public TextRange getCounterpart() {
        return counterpart;
    }
}
