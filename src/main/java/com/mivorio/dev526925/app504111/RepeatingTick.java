package com.mivorio.dev526925.app504111;

/**
 * Repeating thread
 *
 * @see RepeatingTask
 */
final class RepeatingTick implements Runnable {
	final RepeatingTask owner;

	RepeatingTick(RepeatingTask owner) {
		this.owner = owner;
	}

	/**
	 * Runs the task, then reposts itself after interval while the owner is still running.
	 */
	@Override
	public final void run() {
		// With no task nothing runs and nothing is reposted.
		if (this.owner.task != null) {
			this.owner.task.run();
			if (this.owner.running) // unless the task stopped it
				this.owner.handler.postDelayed(this.owner.tick, this.owner
					.interval);
		}
	}
}
