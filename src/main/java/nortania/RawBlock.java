package nortania;

/**
 * A block of differing lines: a TextChange over line indices, inclusive on each side; an empty
 * side has its end one below its start.
 */
public final class RawBlock extends TextChange {
    public RawBlock(int start1, int end1, int start2, int end2) {
        super("different", start1, end1, start2, end2);
    }

    static RawBlock of(TextChange change) {
        return new RawBlock(change.getStart1(), change.getEnd1(), change.getStart2(), change.getEnd2());
    }
}
