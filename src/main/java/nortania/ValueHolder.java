/*
 * Wraps one value fixed at construction and returns it from get.
 */
package nortania;

/**
 * Holds a value.
 */
public final class ValueHolder<T> {
    private final T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
