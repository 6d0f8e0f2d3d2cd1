/*
 * Unchecked, as its parent is; only a message is carried.
 */
package nortania;

public class InvalidIndexException extends IndexOutOfBoundsException {
    public InvalidIndexException(String message) {
        super(message);
    }
}
