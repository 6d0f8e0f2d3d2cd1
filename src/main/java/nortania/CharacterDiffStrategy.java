/*
 * Diffs two strings character by character. The character sequence pair feeds both the diff
 * algorithm and its match heuristic, and the optimizer then rewrites the resulting change list in
 * place before it is returned.
 */
package nortania;

import java.util.List;

public final class CharacterDiffStrategy
    implements DiffStrategy
{
    public CharacterDiffStrategy()
    {
    }

    @Override
    public ChangeFilter createFilter()
    {
        return new CharacterChangeFilter();
    }

    @Override
    public List diff(String text1, String text2, ProgressMonitor monitor)
        throws DiffException
    {
        CharacterSequencePair sequences = new CharacterSequencePair(text1, text2, monitor);
        List changes = new DiffAlgorithm(sequences, new MatchHeuristic(sequences)).computeChanges();
        new ChangeOptimizer(sequences).optimize(changes);
        return changes;
    }
}
