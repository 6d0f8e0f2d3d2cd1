/*
 * Checked failure with a message and optional cause; RefreshSource logs it when a merge compare
 * fails.
 */
package nortania;

public class ProcessingException extends Exception {
    public ProcessingException(String message) {
        super(message);
    }

    public ProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
}
