package nortania;

/**
 * How a dialog opens; the program opens every dialog the one plain way, waiting until it closes.
 */
public enum OpenMode {
    DUMMY
}
