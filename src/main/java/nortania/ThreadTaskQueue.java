/*
 * Runs submitted tasks one after another on a single named daemon thread with the given priority.
 * Each submit flags the previous task's monitor as cancelled and gives the new task a fresh
 * monitor, so only the latest task sees isCancelled as false. A task that is already running stops
 * early only if it polls its monitor.
 */
package nortania;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A TaskQueue on one daemon thread; a submitted task cancels the tasks before it.
 */
public final class ThreadTaskQueue implements TaskQueue {
    private final ExecutorService service;
    private Monitor current;

    public ThreadTaskQueue(String name, int priority) {
        service = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, name);
            thread.setDaemon(true);
            thread.setPriority(priority);
            return thread;
        });
    }

    @Override
    public synchronized void submit(Task task) {
        cancelAll();
        Monitor monitor = new Monitor();
        current = monitor;
        service.execute(() -> task.run(monitor));
    }

    @Override
    public synchronized void cancelAll() {
        if (current != null) {
            current.cancelled = true;
        }
    }

    private static final class Monitor implements ProgressMonitor {
        /**
         * Volatile, so the worker thread sees a flag set from the submitting thread without taking
         * the lock.
         */
        private volatile boolean cancelled;

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
