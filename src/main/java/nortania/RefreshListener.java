package nortania;

/**
 * Told on the GUI thread when a merge has been compared again; reset tells that the lines of its
 * sides were replaced.
 */
interface RefreshListener {
    void refreshed(RefreshSource source, boolean reset);
}
