/*
 * Wraps the java.util.logging logger of the given name and sets it to WARNING, so trace, debug and
 * info messages are dropped unless that level is later lowered. Because java.util.logging returns
 * one shared logger per name, each new wrapper sets that name back to WARNING.
 */
package nortania;

import java.util.logging.Level;

/**
 * Named logger of the program, over java.util.logging, at level WARNING.
 */
public final class Logger {
    private final java.util.logging.Logger delegate;

    Logger(String name) {
        delegate = java.util.logging.Logger.getLogger(name);
        delegate.setLevel(Level.WARNING);
    }

    /**
     * Stays false while the level is WARNING, since FINE is below it.
     */
    public boolean isDebugEnabled() {
        return delegate.isLoggable(Level.FINE);
    }

    public void trace(String message) {
        delegate.log(Level.FINER, message);
    }

    public void debug(String message) {
        delegate.log(Level.FINE, message);
    }

    public void info(String message) {
        delegate.log(Level.INFO, message);
    }

    public void warn(String message) {
        delegate.log(Level.WARNING, message);
    }

    public void warn(String message, Throwable error) {
        delegate.log(Level.WARNING, message, error);
    }

    public void error(String message, Throwable error) {
        delegate.log(Level.SEVERE, message, error);
    }
}
