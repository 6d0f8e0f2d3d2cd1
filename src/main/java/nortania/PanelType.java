package nortania;

/**
 * How a compare panel lays out its sides.
 */
public enum PanelType {
    SIDE_BY_SIDE
}
