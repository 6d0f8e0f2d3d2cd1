package nortania;

/**
 * Reads one section of the settings file. StateReader and PropertyReader are its other names.
 */
public interface SettingsReader extends StateReader, PropertyReader {
    boolean getBoolean(String key, boolean defaultValue);
}
