package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Finds the blocks of differing lines between the two sequences.
 */
public final class BlockFinder {
    private final IndexedSequence sequences;
    private final ElementComparator comparator;
    private final int maxCost;

    /**
     * Finds a shortest edit script, however long that takes.
     */
    public BlockFinder(IndexedSequence sequences, ElementComparator comparator) {
        this(sequences, comparator, Integer.MAX_VALUE);
    }

    /**
     * maxCost bounds the edits searched per region (see MatchHeuristic).
     */
    public BlockFinder(IndexedSequence sequences, ElementComparator comparator, int maxCost) {
        this.sequences = sequences;
        this.comparator = comparator;
        this.maxCost = maxCost;
    }

    public List findBlocks() throws CancelledException {
        List changes = new DiffAlgorithm(sequences, comparator, maxCost)
            .changes(0, sequences.getFirstLength(), 0, sequences.getSecondLength());
        List blocks = new ArrayList(changes.size());
        for (Iterator iter = changes.iterator(); iter.hasNext(); ) {
            blocks.add(RawBlock.of((TextChange) iter.next()));
        }
        return blocks;
    }
}
