/*
 * Checks that AudioFocusHelper turns raw focus-change codes into calls on its AudioFocusListener,
 * with each call recorded as a string so that the whole sequence can be compared at once.
 */
package com.mivorio.dev526925.app504111;

import static org.junit.Assert.assertEquals;

import android.media.AudioManager;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioFocusHelperTest {

	@Test
	public void focusChangesReachTheListener() {
		final List<String> calls = new ArrayList<>();
		AudioFocusHelper helper = new AudioFocusHelper(RuntimeEnvironment.getApplication(), new AudioFocusListener() {
			public void onFocusGained() {
				calls.add("gained");
			}

			public void onFocusLost(boolean stopAudible) {
				calls.add("lost " + stopAudible);
			}
		});
		// A focus request is expected to succeed here, because nothing else in the test
		// environment holds audio focus.
		assertEquals(true, helper.requestFocus(AudioManager.AUDIOFOCUS_GAIN));
		helper.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		helper.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		helper.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		helper.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		helper.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		// This traces the five changes above. CAN_DUCK gives "lost true", TRANSIENT and LOSS each
		// give "lost false", and GAIN gives "gained". GAIN_TRANSIENT is expected to call nothing,
		// so five changes yield four entries.
		assertEquals("[lost true, lost false, lost false, gained]", calls.toString());
	}
}
