package nortania;

/**
 * The items a side has of its own for a diff line, or null.
 */
public interface DiffData {
    Object getLeftItem(DiffLine line);

    Object getRightItem(DiffLine line);
}
