package nortania;

/**
 * The kind of a node of a diff; a removed node is a deleted one.
 */
public interface ChangeType {
    boolean isDeleted();

    boolean isEqual();

    default boolean isRemoved() {
        return isDeleted();
    }
}
