package nortania;

/**
 * Lines match when at least half of the longer line's characters are common to both.
 */
public final class CharacterChangeFilter implements ChangeFilter {
    @Override
    public boolean matches(String text1, String text2, ProgressMonitor monitor) throws DiffException {
        return ChangeFilter.isSimilar(new CharacterSequencePair(text1, text2, monitor));
    }
}
