package nortania;

import org.eclipse.swt.graphics.Color;

/**
 * A change of a merge in the lines of one side: lines start..end of that side (end is start - 1
 * where it has none) stand for lines middleStart..middleEnd of the middle.
 */
class MergeNode extends OwnedNode {
    private static final Color ADDED = new Color(214, 242, 214);
    private static final Color DELETED = new Color(232, 232, 232);
    private static final Color CHANGED = new Color(212, 226, 250);
    private static final Color CONFLICT = new Color(250, 206, 200);

    final boolean conflict;
    final int start;
    final int end;
    final int middleStart;
    final int middleEnd;

    MergeNode(NodeList owner, ChangeType type, boolean conflict, int start, int end, int middleStart, int middleEnd) {
        super(owner, type);
        this.conflict = conflict;
        this.start = start;
        this.end = end;
        this.middleStart = middleStart;
        this.middleEnd = middleEnd;
    }

    Color getColor() {
        if (conflict) {
            return CONFLICT;
        }
        return getType() == LineType.ADDED ? ADDED : getType() == LineType.DELETED ? DELETED : CHANGED;
    }

    /**
     * The kind of change, e.g. "Conflict:\tlines 4-6", or "Added:\tline 4" where the middle has
     * no lines.
     */
    String describe() {
        String kind = conflict ? "Conflict" : getType() == LineType.ADDED ? "Added"
            : getType() == LineType.DELETED ? "Deleted" : "Changed";
        String lines = end > start ? "lines " + (start + 1) + "-" + (end + 1) : "line " + (start + 1);
        return kind + ":\t" + lines;
    }
}
