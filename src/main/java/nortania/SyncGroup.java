/*
 * Fixed pair of editor sides that SyncModel writes between. reverse swaps source and target, so
 * the two are always opposite sides.
 */
package nortania;

/**
 * The two sides a SyncModel keeps in step.
 */
public final class SyncGroup {
    private final EditorSide left;
    private final EditorSide right;

    SyncGroup(EditorSide left, EditorSide right) {
        this.left = left;
        this.right = right;
    }

    public EditorSide getSource(boolean reverse) {
        return reverse ? right : left;
    }

    public EditorSide getTarget(boolean reverse) {
        return reverse ? left : right;
    }
}
