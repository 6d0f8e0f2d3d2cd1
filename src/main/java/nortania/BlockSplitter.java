package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Splits the blocks of differing lines into paired blocks, whose lines are shown as changed with
 * inner-line ranges, and blocks of lines only one side has.
 */
public final class BlockSplitter {
    private final LineDiffSource source;
    private final Set unmatched;
    private final LineFilter filter;
    private final CancellationToken cc;
    private final ProgressMonitor monitor;
    private final List result = new ArrayList();
    private DiffBlock pairedBlock;

    private BlockSplitter(LineDiffSource source, Set unmatched, LineFilter filter, CancellationToken cc) {
        this.source = source;
        this.unmatched = unmatched;
        this.filter = filter;
        this.cc = cc;
        this.monitor = cc.toMonitor();
    }

    /**
     * Paired and one-sided blocks are kept. In the others the lines are walked in step: a left and
     * a right line pair when the filter matches them (their line separators left out); else a
     * line is left unpaired if the next line on the other side matches, else one of the longer
     * rest, or one of each if both rests are as long. Unpaired lines between two pairs become a
     * deleted block followed by an added block. unmatched collects the line pairs (left << 32 |
     * right, as Long) the filter did not match, so none is asked twice.
     */
    public static List split(LineDiffSource source, List blocks, Set unmatched, LineFilter filter, CancellationToken cc) throws ProcessingException {
        BlockSplitter splitter = new BlockSplitter(source, unmatched, filter, cc);
        for (Iterator iter = blocks.iterator(); iter.hasNext(); ) {
            DiffBlock block = (DiffBlock) iter.next();
            if (block.isPaired() || block.getStart1() > block.getEnd1() || block.getStart2() > block.getEnd2()) {
                splitter.result.add(block);
            } else {
                splitter.split(block);
            }
        }
        return splitter.result;
    }

    private void split(DiffBlock block) throws ProcessingException {
        int end1 = block.getEnd1();
        int end2 = block.getEnd2();
        int line1 = block.getStart1();
        int line2 = block.getStart2();
        int next1 = line1;
        int next2 = line2;
        pairedBlock = null;
        while (line1 <= end1 && line2 <= end2) {
            if (!matches(line1, line2)) {
                if (line2 < end2 && matches(line1, line2 + 1)) {
                    line2++;
                } else if (line1 < end1 && matches(line1 + 1, line2)) {
                    line1++;
                } else {
                    int rest1 = end1 - line1;
                    int rest2 = end2 - line2;
                    if (rest1 >= rest2) {
                        line1++;
                    }
                    if (rest2 >= rest1) {
                        line2++;
                    }
                    continue;
                }
            }
            addUnpaired(next1, line1 - 1, next2, line2 - 1);
            if (pairedBlock != null && next1 == line1 && next2 == line2) {
                pairedBlock.extend();
            } else {
                pairedBlock = new DiffBlock(line1, line1, line2, line2, true);
                result.add(pairedBlock);
            }
            next1 = ++line1;
            next2 = ++line2;
        }
        addUnpaired(next1, end1, next2, end2);
    }

    private void addUnpaired(int start1, int end1, int start2, int end2) {
        if (start1 <= end1) {
            result.add(new DiffBlock(start1, end1, start2, start2 - 1, false));
        }
        if (start2 <= end2) {
            result.add(new DiffBlock(end1 + 1, end1, start2, end2, false));
        }
    }

    private boolean matches(int line1, int line2) throws ProcessingException {
        Long key = ((long) line1 << 32) | line2;
        if (unmatched.contains(key)) {
            return false;
        }
        boolean matches;
        try {
            matches = filter.matches(LineNormalizer.normalize(source.getLeftLine(line1)),
                LineNormalizer.normalize(source.getRightLine(line2)), monitor);
        } catch (DiffException ex) {
            cc.checkCancelled();
            throw ex;
        }
        if (!matches) {
            unmatched.add(key);
        }
        return matches;
    }
}
