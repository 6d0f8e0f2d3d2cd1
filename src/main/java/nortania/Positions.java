package nortania;

/**
 * Where a view stands among the objects it shows, as the status it tells.
 */
public final class Positions {
    private final String status;

    public Positions(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
