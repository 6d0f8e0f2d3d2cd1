package nortania;

/**
 * A text view whose display the text view settings change.
 */
public interface TextView {
    void setTabSize(int tabSize);

    void setShowLineNumbers(boolean showLineNumbers);

    /**
     * 0 shows no whitespace, 1 all, 2 trailing whitespace and whitespace in changes.
     */
    void setWhitespaceMode(int whitespaceMode);
}
