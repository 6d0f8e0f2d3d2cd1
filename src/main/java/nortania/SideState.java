package nortania;

/**
 * Whether a side of a compare has content.
 */
public enum SideState {
    NONE,
    EDITABLE
}
