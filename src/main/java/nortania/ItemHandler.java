package nortania;

/**
 * Takes the outcome of a licence task the user started.
 */
public interface ItemHandler {
    /**
     * @param message null on success, else the message for the user
     */
    void onDone(String message);
}
