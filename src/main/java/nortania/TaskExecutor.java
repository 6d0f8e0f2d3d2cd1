package nortania;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One daemon worker thread that runs the tasks given to it in turn.
 */
public final class TaskExecutor {
    private final ExecutorService service;

    public TaskExecutor(String name) {
        service = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public Future submit(Runnable task) {
        return service.submit(task);
    }
}
