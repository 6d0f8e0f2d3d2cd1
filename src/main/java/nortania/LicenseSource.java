package nortania;

import java.io.File;

/**
 * Where the program's licence comes from.
 */
public interface LicenseSource {
    String getName();

    File getFile();

    LicenseTask createTask(LicenseInfo licenseInfo);
}
