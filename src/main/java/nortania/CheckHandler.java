package nortania;

/**
 * Takes the answer to a licence the user asked for.
 */
public interface CheckHandler extends LicenseResponseHandler {
}
