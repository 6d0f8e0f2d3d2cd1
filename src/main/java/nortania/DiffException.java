/*
 * A processing failure raised while computing a diff, carrying only a message.
 */
package nortania;

public class DiffException extends ProcessingException {
    public DiffException(String message) {
        super(message);
    }
}
