package nortania;

/**
 * A licence task that may run off the GUI thread.
 */
public interface BackgroundTask extends Runnable {
}
