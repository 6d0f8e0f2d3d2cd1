package nortania;

/**
 * Work for a TaskQueue.
 */
public interface Task {
    String getName();

    void run(ProgressMonitor progress);
}
