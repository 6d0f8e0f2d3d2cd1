package nortania;

/**
 * Loads what a compare shows.
 */
public interface CompareSource {
    /**
     * Null when there is nothing to show.
     */
    PreviewData loadData(boolean reload, ProgressMonitor progress) throws LoadAbortedException;
}
