package nortania;

/**
 * Runs tasks in the background. submit replaces the task still pending or running, which cancel
 * stops; execute runs a task beside the others.
 */
public interface TaskRunner {
    void execute(Runnable task);

    void submit(Runnable task);

    void cancel();
}
