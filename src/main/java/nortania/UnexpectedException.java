package nortania;

/**
 * A case the program does not expect to reach.
 */
public class UnexpectedException extends RuntimeException {
    public UnexpectedException() {
        super("unexpected case");
    }

    public UnexpectedException(String message) {
        super(message);
    }
}
