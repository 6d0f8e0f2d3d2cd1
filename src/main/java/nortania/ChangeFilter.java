package nortania;

import java.util.Iterator;

/**
 * The LineFilter of a DiffStrategy; one interface under two names.
 */
public interface ChangeFilter extends LineFilter {
    /**
     * Whether at least half of the elements of the longer sequence are common to both.
     */
    static boolean isSimilar(IndexedSequence sequences) throws DiffException {
        int common = sequences.getFirstLength();
        for (Iterator iter = new DiffAlgorithm(sequences, new MatchHeuristic(sequences)).computeChanges().iterator(); iter.hasNext(); ) {
            TextChange change = (TextChange) iter.next();
            common -= change.getEnd1() - change.getStart1() + 1;
        }
        return 2 * common >= Math.max(sequences.getFirstLength(), sequences.getSecondLength());
    }
}
