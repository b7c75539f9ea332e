package com.mivorio.dev526925.app504111;

/**
 * States of a playlist file store or expander.
 */
enum TaskState {
	/**
	 * The state before any work has run.
	 */
	PENDING,
	RUNNING,
	FINISHED,
	FAILED,
	CANCELLED
}
