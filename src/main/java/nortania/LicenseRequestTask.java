package nortania;

/**
 * Asks the licence server for a new licence, sending the current (or the expired) one; the answer
 * goes to the CheckHandler.
 */
final class LicenseRequestTask extends UpdateTask {
    private final LicenseUpdater updater;
    private final CheckHandler checkHandler;

    LicenseRequestTask(LicenseLevel level, ProxySettings proxySettings, LicenseState licenseState, LicenseUpdater updater, LicenseStore licenseStore, ProductIdentity identity, LicenseSettings settings, LicenseSource licenseSource, CheckHandler checkHandler, ItemHandler itemHandler) {
        super(licenseStore, itemHandler);
        this.updater = updater;
        this.checkHandler = checkHandler;
    }

    @Override
    public void run() {
        byte[] request = licenseStore.createLicenseRequest(true);
        if (request == null)
            itemHandler.onDone(LicenseKeys.getChooseFileMessage());
        else
            updater.postLicenseRequest(checkHandler, request);
    }
}
