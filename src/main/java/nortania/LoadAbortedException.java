package nortania;

/**
 * Loading stopped because the compare was cancelled.
 */
public class LoadAbortedException extends Exception {
    public LoadAbortedException() {
        super("load aborted");
    }
}
