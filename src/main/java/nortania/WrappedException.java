package nortania;

/**
 * Carries a checked exception that the caller can't handle.
 */
public class WrappedException extends RuntimeException {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
