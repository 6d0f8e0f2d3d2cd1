/*
 * Checked; raised when a licence is missing, malformed or unsigned.
 */
package nortania;

public class InvalidLicenseException extends Exception {
    public InvalidLicenseException() {
    }

    public InvalidLicenseException(String message) {
        super(message);
    }
}
