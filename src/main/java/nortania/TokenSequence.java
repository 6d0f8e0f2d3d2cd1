package nortania;

/**
 * Tokens of a text with the offset of each token's first character.
 */
public final class TokenSequence {
    private final String[] tokens;
    private final int[] offsets;

    public TokenSequence(String[] tokens, int[] offsets) {
        this.tokens = tokens;
        this.offsets = offsets;
    }

    public String[] getTokens() {
        return tokens;
    }

    public int[] getOffsets() {
        return offsets;
    }
}
