/*
 * Reads program options from Java system properties. Each getter falls back to its default when
 * the key is unset, and boolean and int values are trimmed before parsing.
 */
package nortania;

/**
 * Settings of the program, read from Java system properties (-Dkey=value).
 */
public final class Config {
    public static final String LINE_SEPARATOR = System.lineSeparator();

    private Config() {
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        // A set value other than "true", in any letter case (for example "yes"), gives false
        // rather than the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /**
     * A missing or malformed value gives the default.
     */
    public static int getInt(String key, int defaultValue) {
        String value = getString(key);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }
}
