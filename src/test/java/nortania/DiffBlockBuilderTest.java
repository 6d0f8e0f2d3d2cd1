/*
 * Checks the change blocks built from two line lists under the whitespace and case options, and
 * checks that the block search gives a valid, shortest edit script on random input. Blocks print
 * as zero-based inclusive line ranges of both sides, and an empty side ends one below its start.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.jupiter.api.Test;

class DiffBlockBuilderTest {
    private static final String[] LEFT = {"a", "b", "  c", "d e", "F", "g"};
    private static final String[] RIGHT = {"a", "x", "c", "de", "f", "g", "h"};

    /** Numbers the lines with a TokenIndex and builds the blocks, as ComparePreviewPacket does. */
    private static String blocks(String[] left, String[] right, TextCompareOptions options) throws Exception {
        TokenIndex index = new TokenIndex();
        LineDiffSource source = new LineDiffSource(ids(left, index), ids(right, index), left, right);
        return new DiffBlockBuilder(source, options, CancellationToken.NONE).getDiffBlocks().toString();
    }

    private static int[] ids(String[] lines, TokenIndex index) {
        int[] ids = new int[lines.length];
        for (int i = 0; i < lines.length; i++) {
            ids[i] = index.getId(lines[i]);
        }
        return ids;
    }

    @Test
    void buildsBlocksWithWhitespaceAndCaseOptions() throws Exception {
        assertEquals("[[1-4 : 1-4 - false], [6-5 : 6-6 - false]]",
            blocks(LEFT, RIGHT, new TextCompareOptions(false, false, false)));
        // The third flag lets "F" match "f", so 1-4 shrinks to 1-3.
        assertEquals("[[1-3 : 1-3 - false], [6-5 : 6-6 - false]]",
            blocks(LEFT, RIGHT, new TextCompareOptions(false, false, true)));
        // Both whitespace options ignore all whitespace, inner whitespace too.
        assertEquals("[[1-1 : 1-1 - false], [4-4 : 4-4 - false], [6-5 : 6-6 - false]]",
            blocks(LEFT, RIGHT, new TextCompareOptions(true, true, false)));
        // The first flag alone lets "  c" match "c", yet "d e" still differs from "de", which
        // gives 3-4.
        assertEquals("[[1-1 : 1-1 - false], [3-4 : 3-4 - false], [6-5 : 6-6 - false]]",
            blocks(LEFT, RIGHT, new TextCompareOptions(true, false, false)));
        assertEquals("[]", blocks(new String[] {"same"}, new String[] {"same"}, new TextCompareOptions(false, false, false)));
    }

    /** Random sequences: blocks form a valid edit script; without a cost bound a shortest one. */
    @Test
    void findsValidAndShortestEditScripts() throws Exception {
        Random random = new Random(7);
        for (int run = 0; run < 3000; run++) {
            int[] a = random.ints(random.nextInt(14), 0, 3).toArray();
            int[] b = random.ints(random.nextInt(14), 0, 3).toArray();
            LineDiff seq = LineDiff.create(a, b, null, null, DiffConfig.EXACT);
            // A shortest script of inserts and deletes has a.length + b.length - 2 * LCS edits,
            // and the count from edits must match it.
            assertEquals(a.length + b.length - 2 * lcs(a, b), edits(a, b, new BlockFinder(seq, seq).findBlocks()));
            // With a cost bound of 1, only the checks inside edits apply and its count is not
            // compared.
            edits(a, b, new BlockFinder(seq, seq, 1).findBlocks());
        }
    }

    /**
     * Checks that each gap before a block is equally long on both sides and holds equal values,
     * and sums both range lengths as the edit count.
     */
    private static int edits(int[] a, int[] b, List<RawBlock> blocks) {
        int line1 = 0;
        int line2 = 0;
        int edits = 0;
        List<RawBlock> all = new ArrayList<>(blocks);
        // An empty block at both ends makes the loop also check the equal lines after the last
        // real block, at no cost.
        all.add(new RawBlock(a.length, a.length - 1, b.length, b.length - 1));
        for (RawBlock block : all) {
            assertEquals(block.getStart1() - line1, block.getStart2() - line2);
            while (line1 < block.getStart1()) {
                assertEquals(a[line1++], b[line2++]);
            }
            // Each side adds end - start + 1, so [6-5 : 6-6] counts 0 + 1 = 1.
            edits += block.getEnd1() - block.getStart1() + block.getEnd2() - block.getStart2() + 2;
            line1 = block.getEnd1() + 1;
            line2 = block.getEnd2() + 1;
        }
        return edits;
    }

    /**
     * table[i][j] holds the LCS length of a[i..] and b[j..] and is filled from the back; a = {0,
     * 1} with b = {1} gives 1, so a shortest script has 2 + 1 - 2 = 1 edit.
     */
    private static int lcs(int[] a, int[] b) {
        int[][] table = new int[a.length + 1][b.length + 1];
        for (int i = a.length - 1; i >= 0; i--) {
            for (int j = b.length - 1; j >= 0; j--) {
                table[i][j] = a[i] == b[j] ? table[i + 1][j + 1] + 1 : Math.max(table[i + 1][j], table[i][j + 1]);
            }
        }
        return table[0][0];
    }
}
