/*
 * A SettingsException subtype that carries only a message.
 */
package nortania;

public class PersistenceException extends SettingsException {
    public PersistenceException(String message) {
        super(message);
    }
}
