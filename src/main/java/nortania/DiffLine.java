package nortania;

/**
 * A line kind of a diff, shared by all lines of one change block on one side.
 */
public interface DiffLine {
    ChangeType getType();
}
