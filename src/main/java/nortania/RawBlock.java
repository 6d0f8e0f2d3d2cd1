package nortania;

/**
 * A block of differing lines, with inclusive line indices on each side; an empty side has its end
 * one below its start.
 */
public final class RawBlock {
    private final int start1;
    private final int end1;
    private final int start2;
    private final int end2;

    public RawBlock(int start1, int end1, int start2, int end2) {
        this.start1 = start1;
        this.end1 = end1;
        this.start2 = start2;
        this.end2 = end2;
    }

    static RawBlock of(TextChange change) {
        return new RawBlock(change.getStart1(), change.getEnd1(), change.getStart2(), change.getEnd2());
    }

    public int getStart1() {
        return start1;
    }

    public int getEnd1() {
        return end1;
    }

    public int getStart2() {
        return start2;
    }

    public int getEnd2() {
        return end2;
    }
}
