/*
 * Reads an int setting by key; Section throws PersistenceException on an unparsable value.
 */
package nortania;

public interface PropertyReader {
    int getInt(String key, int defaultValue) throws PersistenceException;
}
