package nortania;

/**
 * The lines of two sides as numbers, equal numbers for equal lines: both the IndexedSequence and
 * the ElementComparator of a line diff.
 */
public final class LineDiff implements IndexedSequence {
    private final int[] first;
    private final int[] second;

    private LineDiff(int[] first, int[] second) {
        this.first = first;
        this.second = second;
    }

    /**
     * With DiffConfig.EXACT the given numbers are used; otherwise the lines are numbered anew by
     * their normalized form.
     */
    public static LineDiff create(int[] leftNumbers, int[] rightNumbers, String[] leftLines, String[] rightLines, DiffConfig config) {
        if (config == DiffConfig.EXACT) {
            return new LineDiff(leftNumbers, rightNumbers);
        }
        TokenIndex index = new TokenIndex();
        return new LineDiff(number(leftLines, config, index), number(rightLines, config, index));
    }

    private static int[] number(String[] lines, DiffConfig config, TokenIndex index) {
        int[] numbers = new int[lines.length];
        for (int i = 0; i < lines.length; i++) {
            numbers[i] = index.getId(config.normalize(lines[i]));
        }
        return numbers;
    }

    @Override
    public int getFirstLength() {
        return first.length;
    }

    @Override
    public int getSecondLength() {
        return second.length;
    }

    @Override
    public boolean isEqual(int index1, int index2) {
        return first[index1] == second[index2];
    }

    /**
     * Has nothing of its own to cancel; SequenceMatcher adds the token.
     */
    @Override
    public void checkCancelled() {
    }
}
