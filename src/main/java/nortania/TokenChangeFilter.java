/*
 * Decides whether two lines are similar by tokenizing both and dropping whitespace-only tokens. It
 * passes the two token arrays to ChangeFilter.isSimilar as a TokenSequencePair, which compares
 * tokens by text and checks the monitor for cancellation.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines match when at least half of the longer line's non-blank tokens are common to both.
 */
public final class TokenChangeFilter implements ChangeFilter {
    private final Tokenizer tokenizer;

    public TokenChangeFilter(Tokenizer tokenizer) {
        this.tokenizer = tokenizer;
    }

    @Override
    public boolean matches(String text1, String text2, ProgressMonitor monitor) throws DiffException {
        return ChangeFilter.isSimilar(new TokenSequencePair(nonBlankTokens(text1), nonBlankTokens(text2), monitor));
    }

    private String[] nonBlankTokens(String text) {
        List tokens = new ArrayList();
        String[] all = tokenizer.tokenize(text).getTokens();
        for (int i = 0; i < all.length; i++) {
            // Whitespace tokens are dropped, so runs of spaces count as tokens on neither side.
            if (!all[i].isBlank()) {
                tokens.add(all[i]);
            }
        }
        return (String[]) tokens.toArray(new String[0]);
    }
}
