/*
 * Splits text into tokens, with each token's start offset, as a TokenSequence.
 */
package nortania;

public interface Tokenizer {
    TokenSequence tokenize(String text);
}
