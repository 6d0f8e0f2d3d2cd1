package nortania;

/**
 * A class to store additional information associated with a {@link DiffLine}
 * object. Used as user data by a {@link LineTable}.
 */
public final class DiffItemHolder extends LineUserData {

	// Setup ==================================================================

	/**
	 * Constructor.
	 *
	 * @param diffLine the <code>DiffLine</code> associated with this
	 *		<code>DiffItemHolder</code>
	 */
	public DiffItemHolder(final DiffLine diffLine) {
		// A null line is rejected before it reaches LineUserData.
		super(checkLine(diffLine));
	}

	private static DiffLine checkLine(final DiffLine diffLine) {
		if (diffLine == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		return diffLine;
	}
}
