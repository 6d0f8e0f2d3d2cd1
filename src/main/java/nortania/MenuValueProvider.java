package nortania;

public interface MenuValueProvider {
    /**
     * The value of the node, or null.
     */
    Value getValue(MenuNode node);
}
