package nortania;

/**
 * What a compare preview compares in the background.
 */
public interface PreviewSource {
    /**
     * The name of the worker thread.
     */
    String getWorkerName();
}
