package com.mivorio.dev526925.app504111;

import android.os.Handler;

/**
 * A repeating task. Call {@code start()} to start the repetition.
 */
public final class RepeatingTask {

	Runnable task;
	Runnable tick;
	/**
	 * Milliseconds before each run, 500 by default.
	 */
	int interval = 500;

	Handler handler;

	boolean running;

	public RepeatingTask(Runnable runnable) {
		if (runnable != null) {
			this.task = runnable;
			this.tick = new RepeatingTick(this);
		}

		// A Handler made with no arguments uses the constructing thread's Looper, so the task runs
		// on that thread.
		this.handler = new Handler();
	}

	/**
	 * Start the task, with the set interval.
	 */
	public final void start() {
		// The guard keeps repeated start calls from posting a second tick chain.
		if (!this.running) {
			this.handler.postDelayed(this.tick, this.interval);
			this.running = true;
		}
	}

	/**
	 * Stop the repeating task from executing.
	 */
	public final void stop() {
		this.handler.removeCallbacks(this.tick);
		this.running = false;
	}
}
