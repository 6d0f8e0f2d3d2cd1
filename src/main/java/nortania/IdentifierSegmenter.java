/*
 * Scans the text once, char by char, grouping each run of chars of the same kind into a token and
 * recording where each token starts. The tokenizer keeps every token; split with wordsOnly is also
 * used for identifier-only tokenizing.
 */
package nortania;

import java.util.Arrays;

/**
 * Splits the whole text into words (letters, digits and the extra characters), whitespace runs
 * and single other characters.
 */
public final class IdentifierSegmenter implements Tokenizer {
    private static final int WORD = 0;
    private static final int SPACE = 1;
    private static final int OTHER = 2;

    private final String extraChars;

    public IdentifierSegmenter(String extraChars) {
        this.extraChars = extraChars;
    }

    @Override
    public TokenSequence tokenize(String text) {
        return split(text, extraChars, false);
    }

    /**
     * With wordsOnly, whitespace and other characters give no tokens.
     */
    static TokenSequence split(String text, String extraChars, boolean wordsOnly) {
        // Each token has at least one char, so text length bounds the count; both arrays are
        // trimmed to count at the end.
        String[] tokens = new String[text.length()];
        int[] offsets = new int[text.length()];
        int count = 0;
        int start = 0;
        while (start < text.length()) {
            int kind = kind(text.charAt(start), extraChars);
            int end = start + 1;
            // An OTHER char never extends, e.g. "a+=b  c" gives "a", "+", "=", "b", "  ", "c" at
            // offsets 0, 1, 2, 3, 4, 6.
            while (kind != OTHER && end < text.length() && kind(text.charAt(end), extraChars) == kind) {
                end++;
            }
            // With wordsOnly the same text gives only "a", "b", "c" at offsets 0, 3 and 6.
            if (!wordsOnly || kind == WORD) {
                tokens[count] = text.substring(start, end);
                offsets[count++] = start;
            }
            start = end;
        }
        return new TokenSequence(Arrays.copyOf(tokens, count), Arrays.copyOf(offsets, count));
    }

    private static int kind(char c, String extraChars) {
        // With "_" as extraChars, "foo_bar" is one word token.
        if (Character.isLetterOrDigit(c) || extraChars.indexOf(c) >= 0) {
            return WORD;
        }
        return Character.isWhitespace(c) ? SPACE : OTHER;
    }
}
