/*
 * Diffs two strings by token. The segmenter splits each text into tokens with start offsets, and
 * the algorithm runs on the non-blank tokens only. alignTokens maps those changes back to
 * positions among all tokens and adds whitespace changes where the blank runs between equal tokens
 * differ. The optimizer then cleans the list, and the final loop turns token ranges into inclusive
 * character ranges. The tokenizer field is used only to build the change filter.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class TokenDiffStrategy
    implements DiffStrategy
{
    private final Tokenizer tokenizer;
    private final Tokenizer segmenter;
    private final boolean disableTokenMatching;
    private boolean useAlignment = true;

    public TokenDiffStrategy(Tokenizer tokenizer, Tokenizer segmenter, boolean disableTokenMatching)
    {
        this.tokenizer = tokenizer;
        this.segmenter = segmenter;
        this.disableTokenMatching = disableTokenMatching;
    }

    @Override
    public ChangeFilter createFilter()
    {
        return new TokenChangeFilter(tokenizer);
    }

    @Override
    public List diff(String text1, String text2, ProgressMonitor monitor)
        throws DiffException
    {
        return diffTokens(text1, text2, true, monitor);
    }

    @NotNull
    public List diffTokens(String text1, String text2, boolean resolveConflicts, ProgressMonitor monitor)
        throws DiffException
    {
        // Identical texts skip tokenizing entirely.
        if (text1.equals(text2)) {
            return Collections.emptyList();
        }
        TokenSequence segment1 = segmenter.tokenize(text1);
        TokenSequence segment2 = segmenter.tokenize(text2);
        // This pair over all tokens is what the optimizer works on later, in the alignment path
        // too.
        TokenSequencePair segments = new TokenSequencePair(segment1.getTokens(), segment2.getTokens(), monitor);
        List changes;
        if (useAlignment) {
            TokenizedText tokenizedText1 = tokenize(segment1);
            TokenizedText tokenizedText2 = tokenize(segment2);
            // Whitespace-only tokens are left out here, so the algorithm matches only non-blank
            // ones.
            TokenSequencePair nonBlank = new TokenSequencePair(tokenizedText1.nonBlankTokens, tokenizedText2.nonBlankTokens, monitor);
            DiffAlgorithm algorithm = new DiffAlgorithm(nonBlank, new MatchHeuristic(nonBlank));
            changes = alignTokens(algorithm.computeChanges(), tokenizedText1, tokenizedText2);
        } else {
            DiffAlgorithm algorithm = new DiffAlgorithm(segments, new MatchHeuristic(segments));
            changes = algorithm.computeChanges();
        }
        // resolveConflicts selects a full optimize over the all-token pair; otherwise the list is
        // only normalized.
        if (resolveConflicts) {
            ChangeOptimizer optimizer = new ChangeOptimizer(segments);
            optimizer.optimize(changes);
        } else {
            ChangeOptimizer.normalize(changes);
        }
        List results = new ArrayList(changes.size());
        int[] offsets1 = segment1.getOffsets();
        int[] offsets2 = segment2.getOffsets();
        for (Iterator iter = changes.iterator(); iter.hasNext(); ) {
            TextChange change = (TextChange) iter.next();
            int offset1;
            int text1End;
            // A start equal to the token count marks an insertion after the last token, mapped to
            // an empty range at the end of the text. Example: for "int x", with tokens int, space
            // and x at offsets 0, 3 and 4, start 3 gives offset 5 and end 4.
            if (change.getStart1() == offsets1.length) {
                offset1 = text1.length();
                text1End = offset1 - 1;
            } else {
                offset1 = offsets1[change.getStart1()];
                // Otherwise the end is one before the next token's offset, or the last character
                // when the change reaches the final token: tokens 0..0 give 0..2, and tokens 2..2
                // give 4..4.
                if (change.getEnd1() == offsets1.length - 1) {
                    text1End = text1.length() - 1;
                } else {
                    text1End = offsets1[change.getEnd1() + 1] - 1;
                }
            }
            int offset2;
            int text2End;
            // The right text follows the same rules.
            if (change.getStart2() == offsets2.length) {
                offset2 = text2.length();
                text2End = offset2 - 1;
            } else {
                offset2 = offsets2[change.getStart2()];
                if (change.getEnd2() == offsets2.length - 1) {
                    text2End = text2.length() - 1;
                } else {
                    text2End = offsets2[change.getEnd2() + 1] - 1;
                }
            }
            results.add(new TextChange("different", offset1, text1End, offset2, text2End));
        }
        return results;
    }

    private TokenizedText tokenize(TokenSequence segment)
    {
        // Two passes over the tokens: the first only counts the non-blank ones to size the arrays,
        // and the second fills them.
        String[] allTokens = segment.getTokens();
        int nonBlankTokenCount = collectNonBlank(allTokens, null, null);
        String[] nonBlankTokens = new String[nonBlankTokenCount];
        int[] originalIndices = new int[nonBlankTokens.length];
        collectNonBlank(allTokens, nonBlankTokens, originalIndices);
        return new TokenizedText(nonBlankTokens, originalIndices, allTokens);
    }

    private int collectNonBlank(String[] tokens, String[] destTokens, int[] destIndices)
    {
        // Null destination arrays make this a pure count.
        int nonBlankTokenCount = 0;
        for (int oldTokenIdx = 0; oldTokenIdx < tokens.length; oldTokenIdx++) {
            String oldToken = tokens[oldTokenIdx];
            if (!isBlank(oldToken)) {
                if (destTokens != null) {
                    destTokens[nonBlankTokenCount] = oldToken;
                }
                if (destIndices != null) {
                    destIndices[nonBlankTokenCount] = oldTokenIdx;
                }
                nonBlankTokenCount++;
            }
        }
        return nonBlankTokenCount;
    }

    private boolean isBlank(String str)
    {
        // A token is blank when every character passes Character.isWhitespace.
        for (int idx = 0; idx < str.length(); idx++) {
            if (!Character.isWhitespace(str.charAt(idx))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The incoming changes index nonBlankTokens. text1Pos and text2Pos index allTokens, while
     * nonBlank1Pos and nonBlank2Pos index nonBlankTokens.
     */
    private List alignTokens(List changes, TokenizedText text1, TokenizedText text2)
    {
        List results = new ArrayList();
        int text1Pos = 0;
        int text2Pos = 0;
        int nonBlank1Pos = 0;
        int nonBlank2Pos = 0;
        for (Iterator iter = changes.iterator(); iter.hasNext(); ) {
            TextChange change = (TextChange) iter.next();
            int subStart1 = change.getStart1();
            int subStart2 = change.getStart2();
            // A start past the last non-blank token maps to the total token count, so an insertion
            // at the end lands after every token.
            int tokenStart1 = text1.originalIndex(subStart1);
            int tokenStart2 = text2.originalIndex(subStart2);
            // The gap before this change holds equal non-blank tokens, whose surrounding blank
            // runs are compared here.
            alignGap(text1Pos, nonBlank1Pos, subStart1, text1, text2Pos, nonBlank2Pos, subStart2, text2, results);
            int subEnd1 = change.getEnd1();
            int subEnd2 = change.getEnd2();
            int tokenEnd1;
            // A side that is empty (start above end) gets its end one below its start in token
            // terms, keeping the empty encoding. Example: with tokens a, space, b, non-blank b has
            // index 2, so a change over non-blank 1..1 becomes tokens 2..2.
            if (subStart1 <= subEnd1) {
                tokenEnd1 = text1.originalIndex(subEnd1);
            } else {
                tokenEnd1 = tokenStart1 - 1;
            }
            int tokenEnd2;
            if (subStart2 <= subEnd2) {
                tokenEnd2 = text2.originalIndex(subEnd2);
            } else {
                tokenEnd2 = tokenStart2 - 1;
            }
            results.add(new TextChange(change.getType(), tokenStart1, tokenEnd1, tokenStart2, tokenEnd2));
            // Positions move past this change on both index scales, so the next gap starts right
            // after it.
            text1Pos = tokenEnd1 + 1;
            text2Pos = tokenEnd2 + 1;
            nonBlank1Pos = subEnd1 + 1;
            nonBlank2Pos = subEnd2 + 1;
        }
        // The tail after the last change runs up to the non-blank count, which originalIndex maps
        // to the total token count.
        alignGap(text1Pos, nonBlank1Pos, text1.nonBlankTokens.length, text1, text2Pos, nonBlank2Pos, text2.nonBlankTokens.length, text2, results);
        return results;
    }

    private void alignGap(int text1StartPos, int nonBlank1StartPos, int nonBlank1EndPos, TokenizedText text1, int text2StartPos, int nonBlank2StartPos, int nonBlank2EndPos, TokenizedText text2, List results)
    {
        // With token matching disabled, no whitespace changes are produced.
        if (disableTokenMatching) {
            return;
        }
        int diffLen = nonBlank1EndPos - nonBlank1StartPos;
        // Between changes the non-blank tokens are equal, so both sides must span the same count.
        Preconditions.check(diffLen == nonBlank2EndPos - nonBlank2StartPos);
        // The loop runs diffLen plus one times: once per equal token and once more for the token
        // or end that bounds the gap. Each time it compares the blank run before that token on
        // both sides, then steps past the token. Example: with diffLen 1, the runs before the one
        // equal token and before the change's first token are checked.
        for (int idx = 0; idx <= diffLen; idx++) {
            int tokenStart1 = text1.originalIndex(nonBlank1StartPos);
            int tokenStart2 = text2.originalIndex(nonBlank2StartPos);
            addTrimmedChange(text1StartPos, tokenStart1 - 1, text1, text2StartPos, tokenStart2 - 1, text2, results);
            text1StartPos = tokenStart1 + 1;
            text2StartPos = tokenStart2 + 1;
            nonBlank1StartPos++;
            nonBlank2StartPos++;
        }
    }

    private void addTrimmedChange(int text1StartPos, int text1EndPos, TokenizedText text1, int text2StartPos, int text2EndPos, TokenizedText text2, List result)
    {
        // Tokens equal at the front, then at the back, are dropped; whatever remains on either
        // side is reported as a whitespace change, and a fully equal run adds nothing.
        while (text1StartPos <= text1EndPos && text2StartPos <= text2EndPos) {
            if (!Objects.equals(text1.allTokens[text1StartPos], text2.allTokens[text2StartPos])) {
                break;
            }
            text1StartPos++;
            text2StartPos++;
        }
        while (text1StartPos <= text1EndPos && text2StartPos <= text2EndPos) {
            if (!Objects.equals(text1.allTokens[text1EndPos], text2.allTokens[text2EndPos])) {
                break;
            }
            text1EndPos--;
            text2EndPos--;
        }
        // One side may be empty here while the other is not, for a blank run present on only one
        // side.
        if (text1StartPos <= text1EndPos || text2StartPos <= text2EndPos) {
            result.add(new TextChange("whitespace", text1StartPos, text1EndPos, text2StartPos, text2EndPos));
        }
    }
}
