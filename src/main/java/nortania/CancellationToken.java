package nortania;

public interface CancellationToken {
    CancellationToken NONE = () -> { };

    void checkCancelled() throws CancelledException;
}
