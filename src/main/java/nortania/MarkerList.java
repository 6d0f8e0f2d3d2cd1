package nortania;

/**
 * The change markers of one side, in line order.
 */
public final class MarkerList extends NodeList {
}
