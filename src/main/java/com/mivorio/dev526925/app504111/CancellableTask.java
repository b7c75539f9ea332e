package com.mivorio.dev526925.app504111;

/**
 * A cancelable task.
 */
public interface CancellableTask extends Cancellable {
}
