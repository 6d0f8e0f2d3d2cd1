package nortania;

/**
 * Notification interface for model changes.
 */
public interface ChangeListener {

	/**
	 * Refresh this view.
	 */
	void refresh();
}
