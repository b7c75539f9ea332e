/*
 * Checks with Robolectric that an ActivityChooserModel ranks the activity the user chose first,
 * and that a second model for the same history file picks up that choice.
 */
package com.mivorio.dev526925.app504111;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityChooserModelTest {

	@Test
	public void chosenActivityIsSavedAndRankedFirstByANewModel() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		for (String name : new String[] {"First", "Second"}) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = "com.example";
			info.activityInfo.name = "com.example." + name;
			// Registers both activities as handlers of the send intent in the shadow package
			// manager, so before any choice the model's default is the first one, First.
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, info);
		}
		ActivityChooserModel model = ActivityChooserModel.getInstance(app, "send");
		model.setIntent(send);
		assertEquals("com.example.First", model.getDefaultActivity().activityInfo.name);
		assertEquals("com.example.Second", model.chooseActivity(1).getComponent().getClassName());
		assertEquals("com.example.Second", model.getDefaultActivity().activityInfo.name);
		// "send" and "send.xml" are two models of the one history file send.xml
		ActivityChooserModel reread = ActivityChooserModel.getInstance(app, "send.xml");
		reread.setIntent(send);
		// The saved history reaches the new model asynchronously, so the loop idles the main
		// looper every 10 ms, at most 500 times (about 5 s), until the default stops being First.
		for (int i = 0; i < 500 && "com.example.First".equals(reread.getDefaultActivity().activityInfo.name); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("com.example.Second", reread.getDefaultActivity().activityInfo.name);
	}
}
