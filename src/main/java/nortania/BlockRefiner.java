package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Applies the TextCompareOptions to the blocks found on exactly compared lines.
 */
public final class BlockRefiner {
    private static final Pattern WHITESPACE = Pattern.compile("\\p{javaWhitespace}+");

    private BlockRefiner() {
    }

    /**
     * Compares the lines of each block again with all whitespace, and the case if the options
     * say so, ignored; lines equal in that form are no longer in a block.
     */
    public static List refine(List blocks, DiffSource source, BlockOptimizer optimizer, TextCompareOptions options) throws CancelledException {
        IndexedSequence loose = (IndexedSequence) source.computeDiff(line -> options.normalize(WHITESPACE.matcher(line).replaceAll(""))).getFirst();
        DiffAlgorithm algorithm = new DiffAlgorithm(loose, new MatchHeuristic(loose));
        List result = new ArrayList();
        for (Iterator iter = blocks.iterator(); iter.hasNext(); ) {
            RawBlock block = (RawBlock) iter.next();
            List changes = algorithm.changes(block.getStart1(), block.getEnd1() + 1, block.getStart2(), block.getEnd2() + 1);
            for (Iterator changeIter = changes.iterator(); changeIter.hasNext(); ) {
                result.add(RawBlock.of((TextChange) changeIter.next()));
            }
        }
        optimizer.optimize(result);
        return result;
    }

    /**
     * For the whitespace that still counts: lines outside the blocks that differ under the
     * options become one-line blocks again, joined with the blocks they touch.
     */
    public static List refineDetails(List blocks, DiffSource source, TextCompareOptions options) {
        List result = new ArrayList();
        int line1 = 0;
        int line2 = 0;
        for (int idx = 0; idx <= blocks.size(); idx++) {
            RawBlock block = idx < blocks.size() ? (RawBlock) blocks.get(idx) : null;
            int end1 = block != null ? block.getStart1() : source.getLeftCount();
            for (; line1 < end1; line1++, line2++) {
                if (!options.normalize(source.getLeftLine(line1)).equals(options.normalize(source.getRightLine(line2)))) {
                    result.add(new RawBlock(line1, line1, line2, line2));
                }
            }
            if (block != null) {
                result.add(block);
                line1 = block.getEnd1() + 1;
                line2 = block.getEnd2() + 1;
            }
        }
        BlockOptimizer.normalize(result);
        return result;
    }
}
