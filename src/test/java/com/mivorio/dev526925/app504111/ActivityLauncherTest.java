/*
 * Checks that ActivityLauncher.launch starts nothing for an unknown screen name, starts the named
 * screen class with only FLAG_ACTIVITY_CLEAR_TOP set, and passes a given intent on unchanged as
 * far as filterEquals compares.
 */
package com.mivorio.dev526925.app504111;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {

	@Test
	public void launchesScreensByNameAndIntents() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowActivity shadow = shadowOf(caller);
		ActivityLauncher.launch(caller, "NoSuchScreen", "tag");
		// An unknown name must leave the shadow's started-activity queue empty, and the call must
		// not throw.
		assertNull(shadow.getNextStartedActivity());
		ActivityLauncher.launch(caller, "Audio74660", "tag");
		Intent started = shadow.getNextStartedActivity();
		assertEquals(Audio74660.class.getName(), started.getComponent().getClassName());
		// assertEquals on getFlags requires exactly this flag and no other, not merely that it is
		// set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/"));
		ActivityLauncher.launch(caller, view);
		assertTrue(view.filterEquals(shadow.getNextStartedActivity()));
	}
}
