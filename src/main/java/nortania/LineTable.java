package nortania;

/**
 * Lines with the user data kept for each.
 */
public interface LineTable {
    Object getUserData(int line);

    int getLineCount();
}
