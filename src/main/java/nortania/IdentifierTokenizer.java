package nortania;

/**
 * The identifiers of a text only: runs of letters, digits and the extra identifier characters.
 */
public final class IdentifierTokenizer implements Tokenizer {
    private final String extraIdentifierChars;

    public IdentifierTokenizer(String extraIdentifierChars) {
        this.extraIdentifierChars = extraIdentifierChars;
    }

    @Override
    public TokenSequence tokenize(String text) {
        return IdentifierSegmenter.split(text, extraIdentifierChars, true);
    }
}
