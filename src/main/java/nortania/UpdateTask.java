package nortania;

/**
 * A licence task the user started; its outcome goes to the ItemHandler.
 */
public abstract class UpdateTask implements BackgroundTask {
    final LicenseStore licenseStore;
    final ItemHandler itemHandler;

    UpdateTask(LicenseStore licenseStore, ItemHandler itemHandler) {
        this.licenseStore = licenseStore;
        this.itemHandler = itemHandler;
    }
}
