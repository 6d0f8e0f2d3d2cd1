/*
 * The ProcessingException thrown when a cancellation check finds work cancelled; its message is
 * fixed.
 */
package nortania;

public class CancelledException extends ProcessingException {
    public CancelledException() {
        super("cancelled");
    }
}
