package nortania;

/**
 * A character range of a line, start inclusive and end exclusive, with the range it was compared
 * with on the other side.
 */
public interface Segment {
    int getStart();

    int getEnd();

    Segment getCounterpart();
}
