package nortania;

/**
 * A change of one side where the other side changes the same middle lines too.
 */
final class ConflictNode extends MergeNode {
    private final MergeNode middle;

    ConflictNode(NodeList owner, ChangeType type, int start, int end, MergeNode middle) {
        super(owner, type, true, start, end, middle.start, middle.end);
        this.middle = middle;
    }

    /**
     * The node of the middle side whose lines this change stands for.
     */
    MergeNode getMiddle() {
        return middle;
    }
}
