package nortania;

import java.util.function.Supplier;

public interface SettingsRegistry {
    /**
     * Creates the object, loads it from the section named key and saves it there with the file.
     */
    void register(String key, Class type, Supplier factory);
}
