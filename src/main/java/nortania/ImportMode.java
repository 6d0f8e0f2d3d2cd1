package nortania;

/**
 * How a licence file is registered: copied into the licence folder.
 */
public enum ImportMode {
    COPY
}
