package nortania;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Compares the lines two editors had when the task was made, line by line and within changed
 * lines, and hands the result to its listener.
 */
public final class DiffTask implements Runnable {
    private static final Logger LOG = LoggerFactory.getLogger("sc.diffTask");

    private final DiffResultListener listener;
    private final DiffSession session;
    private final LineComparator comparator;
    private final DiffStrategy strategy;
    private final String[] leftLines;
    private final String[] rightLines;
    private final int leftVersion;
    private final int rightVersion;

    /**
     * Made on the GUI thread, where it takes the lines: with their separators if keepLines.
     */
    public DiffTask(DiffResultListener listener, DiffSession session, LineComparator comparator, DiffStrategy strategy, boolean keepLines) {
        this.listener = listener;
        this.session = session;
        this.comparator = comparator;
        this.strategy = strategy;
        leftLines = lines(session.getLeftLines(), keepLines);
        rightLines = lines(session.getRightLines(), keepLines);
        leftVersion = session.getLeftLines().getVersion();
        rightVersion = session.getRightLines().getVersion();
    }

    /**
     * Whether both editors still hold the lines the task compares; on the GUI thread.
     */
    public boolean isCurrent() {
        return !session.isAnyDisposed()
            && session.getLeftLines().getVersion() == leftVersion
            && session.getRightLines().getVersion() == rightVersion;
    }

    @Override
    public void run() {
        CancellationToken token = () -> {
            if (Thread.currentThread().isInterrupted()) {
                throw new CancelledException();
            }
        };
        try {
            LineDiffSource source = comparator.createSource(leftLines, rightLines);
            List blocks = new DiffBlockBuilder(source, comparator.getOptions(), token).getDiffBlocks();
            List lines = BlockSplitter.split(source, blocks, new HashSet(), strategy.createFilter(), token);
            Map ranges = BlockGrouping.group(lines, source, strategy, token);
            listener.resultsAvailable(lines, ranges, this);
        } catch (CancelledException ex) {
            LOG.debug("diff cancelled");
        } catch (ProcessingException | RuntimeException ex) {
            LOG.error("diff failed", ex);
        }
    }

    private static String[] lines(LineStore store, boolean keepLines) {
        String[] lines = store.getTexts();
        if (!keepLines) {
            for (int i = 0; i < lines.length; i++) {
                lines[i] = LineNormalizer.normalize(lines[i]);
            }
        }
        return lines;
    }
}
