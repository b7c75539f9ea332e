/*
 * Checks that closing an interstitial ad resumes the audio it paused. The test sets
 * InterstitialHelperBase's static context, resume flag and paused item, then reads the service
 * start that the listener's onAdClosed records on the shadow application.
 */
package com.mivorio.dev526925.app504111;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdListenerTest {

	@Test
	public void closedAdResumesTheAudioPausedForIt() {
		Application app = RuntimeEnvironment.getApplication();
		AudioItemBuilder builder = new AudioItemBuilder();
		builder.url = "http://127.0.0.1/a.mp3";
		// These statics are the only inputs the listener gets. The listener's constructor receives
		// only a fresh manager.
		InterstitialHelperBase.adContext = app;
		InterstitialHelperBase.resumeAudio = true;
		InterstitialHelperBase.pausedAudioItem = builder.build();
		new InterstitialAdListener(new InterstitialAdManager()).onAdClosed();
		// Robolectric records startService calls instead of running them, so the started intent
		// can be inspected here.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AudioService.class.getName(), started.getComponent().getClassName());
		assertEquals("com.mivorio.dev526925.app504111.audio.action.PLAY_IF_PAUSED", started.getAction());
		AudioItem item = started.getParcelableExtra("com.mivorio.dev526925.app504111.extra.AUDIO_ITEM");
		assertEquals(builder.url, item.getUrl());
		// After resuming, the listener is expected to clear the paused item it used.
		assertNull(InterstitialHelperBase.pausedAudioItem);
	}
}
