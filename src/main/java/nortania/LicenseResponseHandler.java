package nortania;

/**
 * Takes the licence server's answer to a request that LicenseUpdater.postLicenseRequest sent.
 */
public interface LicenseResponseHandler {
    void onSuccess();

    void onCancel();

    void onMessage(String title, String message, int severity);

    void onLicenseChanged(LicenseLevel level);

    void onExpired();

    void onLicenseReceived(byte[] license);

    /**
     * Called when there was no answer, or nothing to send.
     */
    void scheduleNext();
}
