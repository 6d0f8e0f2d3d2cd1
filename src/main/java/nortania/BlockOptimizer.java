package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Joins line blocks as ChangeOptimizer joins changes, comparing lines through the sequence.
 */
public final class BlockOptimizer {
    private final IndexedSequence sequences;

    public BlockOptimizer(IndexedSequence sequences) {
        this.sequences = sequences;
    }

    /**
     * Rewrites the list of RawBlocks in place.
     */
    public void optimize(List blocks) {
        List changes = new ArrayList(blocks);
        new ChangeOptimizer(sequences).optimize(changes);
        toBlocks(changes, blocks);
    }

    /**
     * Merges the RawBlocks that touch on both sides, in place.
     */
    static void normalize(List blocks) {
        List changes = new ArrayList(blocks);
        ChangeOptimizer.normalize(changes);
        toBlocks(changes, blocks);
    }

    private static void toBlocks(List changes, List blocks) {
        blocks.clear();
        for (Iterator iter = changes.iterator(); iter.hasNext(); ) {
            blocks.add(RawBlock.of((TextChange) iter.next()));
        }
    }
}
