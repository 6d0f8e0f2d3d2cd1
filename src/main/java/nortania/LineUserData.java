package nortania;

import java.util.List;

/**
 * What a LineStore keeps for one line of a diff: the marker of its block and its inner-line
 * ranges.
 */
public abstract class LineUserData implements LineEntry {
    private DiffLine line;
    private List ranges;

    protected LineUserData(DiffLine line) {
        this.line = line;
    }

    public DiffLine getLine() {
        return line;
    }

    public void setMarker(DiffLine marker) {
        line = marker;
    }

    @Override
    public void setRanges(List ranges) {
        this.ranges = ranges;
    }

    /**
     * The inner-line ranges (Segment), or null when the line has none.
     */
    public List getSegments() {
        return ranges;
    }

    /**
     * Each side keeps its own table, so any row of it is a line of that side.
     */
    public boolean hasLeftLine(LineTable lines, int row) {
        return row >= 0 && row < lines.getLineCount();
    }

    public boolean hasRightLine(LineTable lines, int row) {
        return row >= 0 && row < lines.getLineCount();
    }
}
