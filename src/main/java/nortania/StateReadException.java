/*
 * Settings failure that Section.getLong raises when a stored value is not a long.
 */
package nortania;

public class StateReadException extends SettingsException {
    public StateReadException(String message) {
        super(message);
    }
}
