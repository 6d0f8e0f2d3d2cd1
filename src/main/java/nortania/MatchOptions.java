package nortania;

/**
 * Options of a SequenceMatcher: whether it checks its cancellation token.
 */
public final class MatchOptions {
    final boolean cancellable;

    public MatchOptions(boolean cancellable) {
        this.cancellable = cancellable;
    }
}
