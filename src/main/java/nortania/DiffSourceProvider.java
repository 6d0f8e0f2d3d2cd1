package nortania;

/**
 * Provides the two sides that are to be compared.
 */
public interface DiffSourceProvider extends CompareSource {

	// Methods ================================================================

	/**
	 * Returns the two sides that are to be compared.
	 *
	 * @return the two sides that are to be compared
	 */
	SidePair getSource();
}
