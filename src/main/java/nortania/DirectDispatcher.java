package nortania;

/**
 * Implementation of <code>Dispatcher</code> that processes all tasks
 * immediately.
 */
final class DirectDispatcher implements Dispatcher {

	// Implemented Interfaces =================================================

	// Dispatcher

	/**
	 * This method simply runs all tasks immediately.
	 *
	 * @see Dispatcher#dispatch(boolean,
	 *		Runnable)
	 */
	@Override
	public void dispatch(final boolean immediate, final Runnable runnable) {
		// The immediate flag is ignored; the task has finished before dispatch returns.
		runnable.run();
	}
}
