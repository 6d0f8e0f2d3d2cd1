package nortania;

/**
 * Compares lines as the options say: it makes the diff source of two sides' lines and the
 * options the line diff uses.
 */
public final class LineComparator {
    private final TextCompareOptions options;

    public LineComparator(boolean ignoreLeading, boolean ignoreTrailing, MergeOptions options) {
        this.options = new TextCompareOptions(ignoreLeading, ignoreTrailing, options.isIgnoreCase());
    }

    public TextCompareOptions getOptions() {
        return options;
    }

    /**
     * Equal lines get equal numbers.
     */
    public LineDiffSource createSource(String[] left, String[] right) {
        TokenIndex index = new TokenIndex();
        return new LineDiffSource(number(left, index), number(right, index), left, right);
    }

    private static int[] number(String[] lines, TokenIndex index) {
        int[] numbers = new int[lines.length];
        for (int i = 0; i < lines.length; i++) {
            numbers[i] = index.getId(lines[i]);
        }
        return numbers;
    }
}
