/*
 * An IOException that keeps the message and cause in the superclass and adds a summary, an origin
 * label and two independent flags, retryable and fatal, all set once at construction.
 */
package nortania;

import java.io.IOException;

public class SyncException extends IOException implements Describable {
    private final String origin;
    private final String summary;

    private final boolean retryable;
    private final boolean fatal;

    public SyncException(String message, String summary, String origin, Throwable cause,
                         boolean retryable, boolean fatal) {
        super(message, cause);
        this.origin = origin;
        this.summary = summary;
        this.retryable = retryable;
        this.fatal = fatal;
    }

    @Override
    public String describe() {
        // A null summary becomes the text null in the concatenation instead of throwing.
        return summary + "; build=" + BuildInfo.getBuild();
    }

    public boolean isRetryable() {
        return retryable;
    }

    public String getOrigin() {
        return origin;
    }

    public boolean isFatal() {
        return fatal;
    }
}
