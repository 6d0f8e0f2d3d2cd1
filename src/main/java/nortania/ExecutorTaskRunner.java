/*
 * Runs tasks on an executor: execute starts a task untracked, while submit keeps one current task
 * and cancels the previous one first.
 */
package nortania;

import java.util.concurrent.Future;

public final class ExecutorTaskRunner implements TaskRunner {
    private final TaskExecutor executor;
    private Future current;

    public ExecutorTaskRunner(TaskExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        executor.submit(task);
    }

    @Override
    public synchronized void submit(Runnable task) {
        cancel();
        current = executor.submit(task);
    }

    @Override
    public synchronized void cancel() {
        if (current != null) {
            // Passing true interrupts the task's thread if it is already running, so a task that
            // checks its interrupt flag can stop.
            current.cancel(true);
            current = null;
        }
    }
}
