package nortania;

/**
 * Receives the result of a dialog, e.g. the file a chooser picked or the object an edit dialog
 * changed.
 */
public interface ResultConsumer {
    void consume(Object resource);
}
