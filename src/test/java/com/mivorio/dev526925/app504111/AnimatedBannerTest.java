/*
 * Exercises an AnimatedBanner subclass against a real ViewStub. On a default-width screen, show()
 * inflates the layout in the stub's place, and showAnimated() keeps the view visible past 19 s but
 * hides it by 21 s. On a 240dp-wide screen, show() inflates nothing and hides the stub.
 */
package com.mivorio.dev526925.app504111;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimatedBannerTest {
	/**
	 * Id given to the ViewStub and returned from getViewStubId, so the banner finds the stub the
	 * test placed.
	 */
	private static final int STUB = 0x0f000001;

	static final class Banner extends AnimatedBanner {
		View inflated;

		protected int getLayoutId() {
			return android.R.layout.simple_list_item_1;
		}

		protected int getViewStubId() {
			return STUB;
		}

		protected boolean isEnabled() {
			return true;
		}

		/**
		 * Records the view the banner inflated so the test can inspect its parent, minimum height
		 * and visibility.
		 */
		protected boolean onInflated(Activity activity, View view) {
			this.inflated = view;
			return true;
		}
	}

	private static ViewStub stubOnScreen(Activity activity) {
		FrameLayout root = new FrameLayout(activity);
		ViewStub stub = new ViewStub(activity);
		stub.setId(STUB);
		root.addView(stub);
		activity.setContentView(root);
		return stub;
	}

	@Test
	public void showInflatesIntoTheStubUnlessTheScreenIsTooNarrowAndSlidesOut() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewStub stub = stubOnScreen(activity);
		FrameLayout root = (FrameLayout) stub.getParent();
		Banner banner = new Banner();
		assertTrue(banner.show(activity));
		// Inflating a ViewStub replaces it with the layout inside the same parent, so the inflated
		// view's parent is root.
		assertSame(root, banner.inflated.getParent());
		assertEquals(50, banner.inflated.getMinimumHeight());
		Banner sliding = new Banner();
		assertTrue(sliding.showAnimated(activity, root, SlideDirection.UP));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
		assertEquals(View.VISIBLE, sliding.inflated.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, sliding.inflated.getVisibility());

		// Narrows the configuration to 240dp for activities built afterwards, the case where
		// show() must decline.
		RuntimeEnvironment.setQualifiers("w240dp");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		stub = stubOnScreen(activity);
		banner = new Banner();
		assertFalse(banner.show(activity));
		assertNull(banner.inflated);
		assertEquals(View.GONE, stub.getVisibility());
	}
}
