/*
 * Writes long and string settings by key; in Section, a null string removes the key.
 */
package nortania;

public interface StateWriter {
    void putLong(String key, long value);

    void putString(String key, String value);
}
