package nortania;

/**
 * Takes the lines of a compare in order; line numbers count from 1.
 */
public interface DiffLineWriter {
    void addRemovedLine(String left, int numLeft);

    void addAddedLine(String right, int numRight);

    void addEqualLine(String left, String right, int numLeft, int numRight);

    void addChangedLine(String left, String right, int numLeft, int numRight);
}
