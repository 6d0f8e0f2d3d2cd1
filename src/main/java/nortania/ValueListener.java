package nortania;

/**
 * Told the name of a changed property of a Value: "Enabled", "Selected", "icon" or "IconText".
 */
public interface ValueListener {
    void propertyChanged(Object property);
}
