package nortania;

import java.util.ArrayList;
import java.util.List;

import com.miratra.app.gui.GuiUtils;

/**
 * The model of a three-way merge: a left and a right side, each compared in the background with
 * the middle. Where both sides change the same middle lines, their changes are conflicts. The
 * listeners are told on the GUI thread.
 */
final class RefreshSource {
    private static final Logger LOG = LoggerFactory.getLogger("merge");

    final MergeSide left;
    final MergeSide middle;
    final MergeSide right;
    private final List listeners = new ArrayList();
    private final TaskRunner runner = new ExecutorTaskRunner(new TaskExecutor("merge"));
    private int version;

    RefreshSource(String leftName, List leftLines, String middleName, List middleLines, String rightName, List rightLines) {
        left = new MergeSide(this, leftName, null, leftLines);
        middle = new MergeSide(this, middleName, "Apply Selection to Middle", middleLines);
        right = new MergeSide(this, rightName, null, rightLines);
    }

    Releasable addRefreshListener(RefreshListener listener) {
        listeners.add(listener);
        return () -> listeners.remove(listener);
    }

    /**
     * Compares the sides with the middle again. A result is dropped when the lines have changed
     * since it was started.
     */
    void refresh() {
        final int current = ++version;
        final String[][] texts = {toArray(left.lines), toArray(middle.lines), toArray(right.lines)};
        runner.submit(() -> {
            try {
                NodeList[] nodes = compute(texts);
                GuiUtils.asyncExec(() -> {
                    if (current == version) {
                        left.nodes = nodes[0];
                        middle.nodes = nodes[1];
                        right.nodes = nodes[2];
                        for (Object listener : new ArrayList(listeners)) {
                            ((RefreshListener) listener).refreshed(this, true);
                        }
                    }
                });
            } catch (ProcessingException ex) {
                LOG.error("merge failed", ex);
            }
        });
    }

    void cancel() {
        runner.cancel();
    }

    /**
     * The nodes of left, middle and right from the lines of the three. Blocks of both sides are
     * taken in the order of their middle lines; blocks whose middle lines overlap, or touch where
     * one has none, form one group, which is a conflict when it holds blocks of both sides.
     */
    static NodeList[] compute(String[][] texts) throws ProcessingException {
        NodeList[] nodes = {new NodeList() { }, new NodeList() { }, new NodeList() { }};
        List[] blocks = {diff(texts[1], texts[0]), diff(texts[1], texts[2])};
        int[] next = {0, 0};
        int side;
        while ((side = nextSide(blocks, next)) >= 0) {
            List[] group = {new ArrayList(), new ArrayList()};
            int start = Integer.MAX_VALUE;
            int end = -1;
            int reach = -1;
            do {
                DiffBlock block = (DiffBlock) blocks[side].get(next[side]++);
                group[side].add(block);
                start = Math.min(start, block.getStart1());
                end = Math.max(end, block.getEnd1());
                reach = Math.max(reach, Math.max(block.getStart1(), block.getEnd1()));
                side = nextSide(blocks, next);
            } while (side >= 0 && ((DiffBlock) blocks[side].get(next[side])).getStart1() <= reach);

            if (group[0].isEmpty() || group[1].isEmpty()) {
                int k = group[0].isEmpty() ? 1 : 0;
                for (Object item : group[k]) {
                    DiffBlock block = (DiffBlock) item;
                    ChangeType type = typeOf(block.getStart1(), block.getEnd1(), block.getStart2(), block.getEnd2());
                    new MergeNode(nodes[2 * k], type, false, block.getStart2(), block.getEnd2(), block.getStart1(), block.getEnd1());
                    new MergeNode(nodes[1], type, false, block.getStart1(), block.getEnd1(), block.getStart1(), block.getEnd1());
                }
            } else {
                MergeNode base = new MergeNode(nodes[1], LineType.CHANGED, true, start, end, start, end);
                for (int k = 0; k < 2; k++) {
                    DiffBlock first = (DiffBlock) group[k].get(0);
                    DiffBlock last = (DiffBlock) group[k].get(group[k].size() - 1);
                    // lines of the group that this side leaves as they are count in too
                    int sideStart = first.getStart2() - (first.getStart1() - start);
                    int sideEnd = last.getEnd2() + (end - last.getEnd1());
                    new ConflictNode(nodes[2 * k], typeOf(start, end, sideStart, sideEnd), sideStart, sideEnd, base);
                }
            }
        }
        return nodes;
    }

    /**
     * 0 or 1 for the side whose next block starts first in the middle, -1 when both are done.
     */
    private static int nextSide(List[] blocks, int[] next) {
        boolean left = next[0] < blocks[0].size();
        boolean right = next[1] < blocks[1].size();
        if (left && right) {
            int leftStart = ((DiffBlock) blocks[0].get(next[0])).getStart1();
            return leftStart <= ((DiffBlock) blocks[1].get(next[1])).getStart1() ? 0 : 1;
        }
        return left ? 0 : right ? 1 : -1;
    }

    private static ChangeType typeOf(int middleStart, int middleEnd, int start, int end) {
        return middleEnd < middleStart ? LineType.ADDED : end < start ? LineType.DELETED : LineType.CHANGED;
    }

    private static List diff(String[] middleLines, String[] sideLines) throws ProcessingException {
        TokenIndex index = new TokenIndex();
        LineDiffSource source = new LineDiffSource(ids(middleLines, index), ids(sideLines, index), middleLines, sideLines);
        return new DiffBlockBuilder(source, new TextCompareOptions(false, false, false), CancellationToken.NONE).getDiffBlocks();
    }

    private static int[] ids(String[] lines, TokenIndex index) {
        int[] ids = new int[lines.length];
        for (int i = 0; i < lines.length; i++) {
            ids[i] = index.getId(lines[i]);
        }
        return ids;
    }

    private static String[] toArray(List lines) {
        return (String[]) lines.toArray(new String[lines.size()]);
    }
}
