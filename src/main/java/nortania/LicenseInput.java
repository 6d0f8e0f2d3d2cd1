package nortania;

/**
 * The bytes of one licence, as a file or the licence server gives them.
 */
public interface LicenseInput {
    byte[] getBytes();
}
