package nortania;

/**
 * The lines of two sides and the sequences that compare them. DiffInput is its other name.
 */
public interface DiffSource {
    /**
     * A pair whose first half is the IndexedSequence and second half the ElementComparator over
     * the lines, compared as config says.
     */
    DiffPair computeDiff(DiffConfig config);

    int getLeftCount();

    int getRightCount();

    String getLeftLine(int line);

    String getRightLine(int line);

    /**
     * The exact comparison of the lines, as computeDiff gives it for DiffConfig.EXACT.
     */
    default Pair createSequences(CancellationToken cc) throws CancelledException {
        cc.checkCancelled();
        return computeDiff(DiffConfig.EXACT);
    }
}
