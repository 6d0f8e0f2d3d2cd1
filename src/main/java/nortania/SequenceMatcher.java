/*
 * Presents two lengths from a sequence and an equality test from a comparator as one
 * IndexedSequence. Length calls go to the sequence, equality calls go to the comparator, and the
 * options decide whether cancellation is checked.
 */
package nortania;

/**
 * Joins the sequences and the comparator that a DiffSource gives, and makes the work on them
 * cancellable through a token.
 */
public final class SequenceMatcher implements IndexedSequence {
    private final IndexedSequence sequence;
    private final ElementComparator comparator;
    private final MatchOptions options;
    private final CancellationToken cc;

    public SequenceMatcher(IndexedSequence sequence, ElementComparator comparator, MatchOptions options, CancellationToken cc) {
        this.sequence = sequence;
        this.comparator = comparator;
        this.options = options;
        this.cc = cc;
    }

    @Override
    public int getFirstLength() {
        return sequence.getFirstLength();
    }

    @Override
    public int getSecondLength() {
        return sequence.getSecondLength();
    }

    @Override
    public boolean isEqual(int index1, int index2) {
        return comparator.isEqual(index1, index2);
    }

    @Override
    public void checkCancelled() throws CancelledException {
        // When the options do not allow cancelling, the token is never consulted and this returns
        // at once.
        if (options.cancellable) {
            cc.checkCancelled();
        }
    }
}
