package nortania;

/**
 * A boolean setting held as an object, so that a view and its settings share it.
 */
public final class BooleanValue {
    private boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
    }
}
