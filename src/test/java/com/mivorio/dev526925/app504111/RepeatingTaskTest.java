/*
 * Checks that RepeatingTask runs its action on the main looper at a fixed interval and stops when
 * told to, using virtual time on the paused looper.
 */
package com.mivorio.dev526925.app504111;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RepeatingTaskTest {

	@Test
	public void runsEveryIntervalUntilStopped() {
		AtomicInteger runs = new AtomicInteger();
		RepeatingTask task = new RepeatingTask(runs::incrementAndGet);
		task.start();
		// start is called twice, and the test still expects only three runs in 1600 ms.
		task.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(3, runs.get());
		task.stop();
		// Another 2000 ms after stop adds no run, so stop removes any pending repeat.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(3, runs.get());
	}
}
