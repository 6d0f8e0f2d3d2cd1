package nortania;

public interface ProgressMonitor {
    /**
     * A monitor that is never cancelled.
     */
    ProgressMonitor NONE = () -> false;

    boolean isCancelled();
}
