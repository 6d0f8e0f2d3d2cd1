package nortania;

public interface CancellationToken {
    CancellationToken NONE = () -> { };

    void checkCancelled() throws CancelledException;

    /**
     * This token as a ProgressMonitor, for the inner-line diff.
     */
    default ProgressMonitor toMonitor() {
        return () -> {
            try {
                checkCancelled();
                return false;
            } catch (CancelledException ex) {
                return true;
            }
        };
    }
}
