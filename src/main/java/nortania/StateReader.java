/*
 * Reads long and string settings by key, each falling back to a default.
 */
package nortania;

public interface StateReader {
    long getLong(String key, long defaultValue) throws StateReadException;

    String getString(String key, String defaultValue);
}
