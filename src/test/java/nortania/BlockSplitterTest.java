/*
 * Checks how BlockSplitter breaks a changed block into paired lines and one-sided runs, and how
 * BlockGrouping then finds the changes inside each pair. Blocks print as left start-end : right
 * start-end - paired, where an end one below its start marks an empty side.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class BlockSplitterTest {
    private static LineDiffSource source(String[] left, String[] right) {
        // The int arrays are zero-filled and only sized to match the lines; the results checked
        // here come from the text.
        return new LineDiffSource(new int[left.length], new int[right.length], left, right);
    }

    private static List split(LineDiffSource source, LineFilter filter, DiffBlock... blocks) throws Exception {
        // Each call gets a new empty set and a token that never cancels.
        return BlockSplitter.split(source, List.of(blocks), new HashSet(), filter, CancellationToken.NONE);
    }

    @Test
    void pairsMatchingLinesAndGroupsTheirInnerChanges() throws Exception {
        LineDiffSource source = source(
            new String[] {"keep\n", "int count = 0;\n", "old();\n", "return x;\n"},
            new String[] {"keep\n", "int count = 1;\n", "return y;\r\n"});
        DiffStrategy strategy = TokenMode.CHARACTER.createStrategy(false, false);
        List blocks = split(source, strategy.createFilter(), new DiffBlock(1, 3, 1, 2, false));
        assertEquals("[[1-1 : 1-1 - true], [2-2 : 2-1 - false], [3-3 : 2-2 - true]]", blocks.toString());

        // Keyed by left line; the differing separator is an inner change too.
        Map ranges = BlockGrouping.group(blocks, source, strategy, CancellationToken.NONE);
        // "int count = " is twelve characters, so the digit sits at 12 on both sides. "return "
        // puts x and y at 7, and at 9 the left has nothing while the right has its carriage
        // return.
        assertEquals(Map.of(1, "[different[12-12 : 12-12]]", 3, "[different[7-7 : 7-7], different[9-8 : 9-9]]"),
            Map.of(1, ranges.get(1).toString(), 3, ranges.get(3).toString()));
        assertEquals(2, ranges.size());
    }

    @Test
    void joinsPairsAndKeepsUnpairedLinesAsDeletedThenAdded() throws Exception {
        LineDiffSource source = source(
            new String[] {"a = 1;\n", "b = 2;\n", "zzz\n", "w = 0;\n"},
            new String[] {"a = 5;\n", "b = 6;\n", "qq\n", "y\n", "w = 9;\n"});
        LineFilter tokens = TokenMode.JAVA.createStrategy(true, false).createFilter();
        // With no match near, a line of the longer rest is left out, or one of each.
        assertEquals("[[0-1 : 0-1 - true], [2-2 : 2-1 - false], [3-2 : 2-3 - false], [3-3 : 4-4 - true]]",
            split(source, tokens, new DiffBlock(0, 3, 0, 4, false)).toString());
        // A right line is left out when the next one matches; Off pairs nothing.
        assertEquals("[[3-2 : 3-3 - false], [3-3 : 4-4 - true]]",
            split(source, tokens, new DiffBlock(3, 3, 3, 4, false)).toString());
        // With token mode Off, nothing pairs: both left lines become one deletion (right 0 to -1),
        // followed by both right lines as one addition (left 2 to 1).
        assertEquals("[[0-1 : 0--1 - false], [2-1 : 0-1 - false]]",
            split(source, TokenMode.OFF.createStrategy(false, false).createFilter(), new DiffBlock(0, 1, 0, 1, false)).toString());
        // Paired and one-sided blocks stay as they are; group skips the unpaired ones.
        List kept = split(source, tokens, new DiffBlock(0, 1, 0, 1, true), new DiffBlock(2, 2, 2, 1, false));
        assertEquals("[[0-1 : 0-1 - true], [2-2 : 2-1 - false]]", kept.toString());
        // "a = " and "b = " are four characters, so each paired line differs only at column 4; the
        // one-sided block gets no entry.
        assertEquals("{0=[different[4-4 : 4-4]], 1=[different[4-4 : 4-4]]}",
            BlockGrouping.group(kept, source, TokenMode.CHARACTER.createStrategy(true, false), CancellationToken.NONE).toString());
    }
}
