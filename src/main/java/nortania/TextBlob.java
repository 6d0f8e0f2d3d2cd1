package nortania;

/**
 * A piece of licence text: a key, a signature or the licence text itself.
 */
public final class TextBlob {
    private final String text;

    private TextBlob(String text) {
        this.text = text;
    }

    /**
     * Null for null text.
     */
    public static TextBlob of(String text) {
        return text == null ? null : new TextBlob(text);
    }

    public String asString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
