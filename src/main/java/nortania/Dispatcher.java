package nortania;

/**
 * Interface for classes that run given tasks.
 */
public interface Dispatcher {

	/**
	 * Shared instance that runs every task at once on the calling thread.
	 */
	Dispatcher DIRECT = new DirectDispatcher();

	/**
	 * Dispatches the specified runnable.
	 *
	 * @param immediate whether the runnable should be run immediately
	 * @param runnable the runnable to execute
	 */
	void dispatch(final boolean immediate, Runnable runnable);
}
