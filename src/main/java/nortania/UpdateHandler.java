package nortania;

/**
 * Takes the answer to LicenseUpdater's own check.
 */
public interface UpdateHandler extends LicenseResponseHandler {
}
