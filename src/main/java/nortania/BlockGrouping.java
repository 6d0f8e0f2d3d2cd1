package nortania;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BlockGrouping {
    private BlockGrouping() {
    }

    /**
     * Maps the left line number (Integer) of every line in a paired block to the List of
     * TextChanges the strategy finds between it and its right line, line separators included.
     */
    public static Map group(List blocks, LineDiffSource source, DiffStrategy strategy, CancellationToken cc) throws ProcessingException {
        Map ranges = new HashMap();
        ProgressMonitor monitor = cc.toMonitor();
        for (Iterator iter = blocks.iterator(); iter.hasNext(); ) {
            DiffBlock block = (DiffBlock) iter.next();
            if (!block.isPaired()) {
                continue;
            }
            for (int k = 0; k <= block.getEnd1() - block.getStart1(); k++) {
                int line = block.getStart1() + k;
                try {
                    ranges.put(line, strategy.diff(source.getLeftLine(line), source.getRightLine(block.getStart2() + k), monitor));
                } catch (DiffException ex) {
                    cc.checkCancelled();
                    throw ex;
                }
            }
        }
        return ranges;
    }
}
