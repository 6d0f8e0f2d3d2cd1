/*
 * Checked settings failure; SettingsStore.load catches it, including StateReadException, and logs
 * it.
 */
package nortania;

public class SettingsException extends Exception {
    public SettingsException(String message) {
        super(message);
    }
}
