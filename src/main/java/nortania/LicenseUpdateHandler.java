package nortania;

/**
 * Takes the answer to the regular licence check. LicenseUpdater.checkLicense runs again within
 * the hour by itself, so nothing here schedules a check; SubscriptionCheckTask, which has no such
 * loop, does.
 */
class LicenseUpdateHandler implements UpdateHandler {
    final LicenseUpdater updater;
    final CheckUpdateListener listener;

    LicenseUpdateHandler(LicenseUpdater updater, CheckUpdateListener listener) {
        this.updater = updater;
        this.listener = listener;
    }

    protected void retryLater() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onCancel() {
        retryLater();
    }

    @Override
    public void onMessage(String title, String message, int severity) {
        listener.createDisplay(title, MessageSeverity.of(severity)).setText(message);
    }

    /**
     * A licence of another level or out of force is not installed.
     */
    @Override
    public void onLicenseChanged(LicenseLevel level) {
    }

    @Override
    public void onExpired() {
    }

    @Override
    public void onLicenseReceived(byte[] license) {
        if (updater.saveLicense(license) != null)
            retryLater();
    }

    @Override
    public void scheduleNext() {
    }
}
