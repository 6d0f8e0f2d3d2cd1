package nortania;

/**
 * A documented setting, read once through Config when it is defined.
 */
public final class Option<T> {
    private final String key;
    private final T value;
    private final String description;

    private Option(String key, T value, String description) {
        this.key = key;
        this.value = value;
        this.description = description;
    }

    public static Option<Boolean> define(String key, boolean defaultValue, String description) {
        return new Option<>(key, Config.getBoolean(key, defaultValue), description);
    }

    /**
     * defaultDescription tells how the default is chosen, for example per platform.
     */
    public static Option<Boolean> define(String key, boolean defaultValue, String defaultDescription, String description) {
        return new Option<>(key, Config.getBoolean(key, defaultValue), description + " Default: " + defaultDescription);
    }

    public static Option<String> define(String key, String defaultValue, String description) {
        return new Option<>(key, Config.getString(key, defaultValue), description);
    }

    /**
     * A value outside min to max is clamped into that range.
     */
    public static Option<Integer> define(String key, int defaultValue, int max, int min, String description) {
        int value = Math.max(min, Math.min(max, Config.getInt(key, defaultValue)));
        return new Option<>(key, value, description);
    }

    public T get() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }
}
