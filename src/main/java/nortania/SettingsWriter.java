package nortania;

/**
 * Writes one section of the settings file. StateWriter and PropertyWriter are its other names. A
 * null string removes the key.
 */
public interface SettingsWriter extends StateWriter, PropertyWriter {
    void putBoolean(String key, boolean value);
}
