package nortania;

/**
 * A licence with the state it is checked against.
 */
public record LicenseTask(LicenseInfo licenseInfo, LicenseState licenseState, boolean started) {
}
