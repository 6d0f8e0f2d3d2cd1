package nortania;

/**
 * Marks the lines of one change block (or equal region) on one side; linked to the marker of the
 * same block on the other side.
 */
public final class ChangeMarker extends OwnedNode implements DiffLine {
    private ChangeMarker counterpart;

    public ChangeMarker(MarkerList owner, LineType type) {
        super(owner, type);
    }

    public void linkTo(ChangeMarker other) {
        counterpart = other;
        other.counterpart = this;
    }

    public ChangeMarker getCounterpart() {
        return counterpart;
    }
}
