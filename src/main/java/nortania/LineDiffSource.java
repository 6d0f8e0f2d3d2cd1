package nortania;

/**
 * Diff input made of the lines and line numbers of two sides.
 */
public final class LineDiffSource implements DiffInput {

	// Fields =================================================================

	/** array containing the line numbers of the left side. */
	private final int[] leftNumbers;

	/** array containing the line numbers of the right side. */
	private final int[] rightNumbers;

	/** array containing the lines of the left side. */
	private final String[] leftLines;

	/** array containing the lines of the right side. */
	private final String[] rightLines;

	// Setup ==================================================================

	/**
	 * Constructor.
	 *
	 * @param leftNumbers array containing the line numbers of the left side
	 * @param rightNumbers array containing the line numbers of the right side
	 * @param leftLines array containing the lines of the left side
	 * @param rightLines array containing the lines of the right side
	 */
	public LineDiffSource(final int[] leftNumbers, final int[] rightNumbers, final String[] leftLines, final String[] rightLines) {
		// Only the line arrays are checked. A null number array makes getLeftCount or
		// getRightCount throw NullPointerException.
		if (leftLines == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
	
		if (rightLines == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		}
	
		this.leftNumbers = leftNumbers;
		this.rightNumbers = rightNumbers;
		this.leftLines = leftLines;
		this.rightLines = rightLines;
	}

	// Implemented Interfaces ==================================================

	// DiffInput

	@Override
	public DiffPair computeDiff(final DiffConfig config) {
		if (config == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
	
		final LineDiff lineDiff = LineDiff.create(leftNumbers, rightNumbers, leftLines, rightLines, config);
		// The same LineDiff serves as both halves of the pair.
		return new DiffPair(lineDiff, lineDiff);
	}

	@Override
	public int getLeftCount() {
		// Counts come from the number arrays, but getLeftLine checks against the line arrays;
		// indexing lines by count assumes both arrays have the same length.
		return leftNumbers.length;
	}

	@Override
	public int getRightCount() {
		return rightNumbers.length;
	}

	@Override
	public String getLeftLine(final int line) {
		// An index outside the array throws InvalidIndexException with the index and the length,
		// e.g. "5 3"; a null entry throws IllegalStateException.
		if (line < 0 || line >= leftLines.length) {
			throw new InvalidIndexException(line + " " + leftLines.length);
		}

		final String result = leftLines[line];

		if (result == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}

		return result;
	}

	@Override
	public String getRightLine(final int line) {
		if (line < 0 || line >= rightLines.length) {
			throw new InvalidIndexException(line + " " + rightLines.length);
		}

		final String result = rightLines[line];

		if (result == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}

		return result;
	}
}
