package nortania;

/**
 * An entry of a menu, which a MenuValueProvider maps to its Value.
 */
public interface MenuNode {
}
