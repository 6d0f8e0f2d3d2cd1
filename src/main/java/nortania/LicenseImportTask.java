/*
 * Reports the outcome to the ItemHandler when run. If the path is not a file, or the store rejects
 * the licence, the handler gets a message. Only the file, the store and the handler are kept.
 */
package nortania;

import java.io.File;
import java.io.IOException;

/**
 * Registers a licence file: copies it into the licence folder when it is a valid licence in force.
 */
public final class LicenseImportTask extends UpdateTask {
    private final File file;

    LicenseImportTask(File file, LicenseUpdater updater, LicenseStore licenseStore, ProxySettings proxySettings, LicenseSettings settings, LicenseSource licenseSource, ImportMode importMode, ItemHandler itemHandler) {
        super(licenseStore, itemHandler);
        this.file = file;
    }

    @Override
    public void run() {
        // The handler is called once, with whatever importFile returns.
        itemHandler.onDone(importFile());
    }

    private String importFile() {
        // A missing path gets its own message before anything is read.
        if (!file.isFile())
            return "The specified file does not exist: " + file;
        try {
            // The check reads the licence; a licence whose validity has lapsed fails it just like
            // an unreadable one.
            if (!licenseStore.isValidFile(file))
                return LicenseKeys.getInvalidFileMessage();
            licenseStore.importLicense(file);
            return null;
        } catch (InvalidLicenseException e) {
            // A parse or signature failure during the check or import gives the same message as a
            // lapsed licence.
            return LicenseKeys.getInvalidFileMessage();
        } catch (IOException e) {
            return "Could not register the licence: " + e.getMessage();
        }
    }
}
