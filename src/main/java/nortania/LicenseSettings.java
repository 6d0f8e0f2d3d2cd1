package nortania;

/**
 * Settings of licence requests beyond the update URL; the program has none.
 */
public final class LicenseSettings {
}
