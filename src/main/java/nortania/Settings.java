package nortania;

/**
 * Named boolean options of the program.
 */
public interface Settings {
    boolean getBoolean(String name, boolean defaultValue);

    void setBoolean(String name, boolean value);
}
