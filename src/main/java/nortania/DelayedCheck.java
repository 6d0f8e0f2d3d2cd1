package nortania;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the licence check on the updater's task runner once the delay has passed.
 */
final class DelayedCheck {
    static final ScheduledThreadPoolExecutor TIMER = new ScheduledThreadPoolExecutor(1, task -> {
        Thread thread = new Thread(task, "license-timer");
        thread.setDaemon(true);
        return thread;
    });
    private final LicenseUpdater updater;
    private final long delay;
    private final CheckUpdateListener listener;

    /**
     * The flag LicenseUpdater passes (always false) changes nothing here.
     */
    DelayedCheck(LicenseUpdater updater, long delay, boolean flag, CheckUpdateListener listener) {
        this.updater = updater;
        this.delay = delay;
        this.listener = listener;
    }

    void schedule() {
        TIMER.schedule(() -> updater.scheduleCheck(listener), delay, TimeUnit.MILLISECONDS);
    }
}
