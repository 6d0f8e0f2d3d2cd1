package nortania;

/**
 * Hands out an object asked for.
 */
public interface ObjectSupplier {
    Object getObject();
}
