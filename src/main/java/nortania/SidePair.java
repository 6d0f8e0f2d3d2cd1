/*
 * Holds the left and right SideContent of one compare, fixed at construction.
 */
package nortania;

/**
 * The two sides of a compare.
 */
public final class SidePair {
    private final SideContent left;
    private final SideContent right;

    public SidePair(SideContent left, SideContent right) {
        this.left = left;
        this.right = right;
    }

    public SideContent getLeft() {
        return left;
    }

    public SideContent getRight() {
        return right;
    }
}
