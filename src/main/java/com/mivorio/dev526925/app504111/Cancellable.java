package com.mivorio.dev526925.app504111;

/**
 * A cancelable operation.
 */
public interface Cancellable {
	/**
	 * Cancel the operation.
	 *
	 * @param mayInterruptIfRunning whether a running operation may be interrupted
	 * @return whether the cancellation succeeded
	 */
	boolean cancel(boolean mayInterruptIfRunning);
}
