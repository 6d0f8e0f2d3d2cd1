package nortania;

/**
 * Splits the whole text into runs of letters and digits, whitespace runs and single other
 * characters.
 */
public final class AlphanumericTokenizer implements Tokenizer {
    @Override
    public TokenSequence tokenize(String text) {
        return IdentifierSegmenter.split(text, "", false);
    }
}
