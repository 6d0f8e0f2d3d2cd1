package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps a text's full token array next to its non-blank tokens and the index of each one in the
 * full array.
 */
final class TokenizedText
{
    @NotNull
    final String[] nonBlankTokens;
    @NotNull
    private final int[] originalIndices;
    @NotNull
    final String[] allTokens;

    public TokenizedText(String[] nonBlankTokens, int[] originalIndices, String[] allTokens)
    {
        this.nonBlankTokens = nonBlankTokens;
        this.originalIndices = originalIndices;
        this.allTokens = allTokens;
    }

    public int originalIndex(int tokenIdx)
    {
        // An index past the last non-blank token maps to the full token count: with two non-blank
        // tokens among three, index 2 gives 3, the end position the aligner uses.
        return tokenIdx < originalIndices.length ? originalIndices[tokenIdx] : allTokens.length;
    }
}
