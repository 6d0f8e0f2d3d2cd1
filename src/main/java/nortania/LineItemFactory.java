package nortania;

/**
 * Makes the items of the lines a side is given, for callers that keep items of their own; the
 * compare window passes none.
 */
public interface LineItemFactory {
}
