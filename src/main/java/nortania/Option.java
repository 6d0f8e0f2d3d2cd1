package nortania;

/**
 * A documented setting, read once through Config when it is defined; the description documents
 * it at the definition.
 */
public final class Option<T> {
    private final T value;

    private Option(T value) {
        this.value = value;
    }

    public static Option<Boolean> define(String key, boolean defaultValue, String description) {
        return new Option<>(Config.getBoolean(key, defaultValue));
    }

    /**
     * defaultDescription tells how the default is chosen, for example per platform.
     */
    public static Option<Boolean> define(String key, boolean defaultValue, String defaultDescription, String description) {
        return define(key, defaultValue, description);
    }

    public static Option<String> define(String key, String defaultValue, String description) {
        return new Option<>(Config.getString(key, defaultValue));
    }

    /**
     * A value outside min to max is clamped into that range.
     */
    public static Option<Integer> define(String key, int defaultValue, int max, int min, String description) {
        return new Option<>(Math.max(min, Math.min(max, Config.getInt(key, defaultValue))));
    }

    public T get() {
        return value;
    }
}
