/*
 * Writes an int setting under a key; Section stores its decimal text.
 */
package nortania;

public interface PropertyWriter {
    void putInt(String key, int value);
}
