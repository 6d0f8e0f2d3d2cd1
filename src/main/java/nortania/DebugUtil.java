package nortania;

/**
 * Texts for error messages.
 */
public final class DebugUtil {
    private DebugUtil() {
    }

    /**
     * The object's class and text, or "null".
     */
    public static String describe(Object object) {
        return object == null ? "null" : object.getClass().getName() + ": " + object;
    }
}
