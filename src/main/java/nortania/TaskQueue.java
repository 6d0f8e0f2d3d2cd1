package nortania;

/**
 * Runs tasks one after another in the background.
 */
public interface TaskQueue {
    /**
     * Tasks submitted before are cancelled.
     */
    void submit(Task task);

    void cancelAll();
}
