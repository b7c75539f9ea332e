package com.mivorio.dev526925.app504111;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and abandons audio focus and forwards focus changes to a listener.
 */
public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
	AudioManager audioManager;
	AudioFocusListener listener;

	public AudioFocusHelper(Context context, AudioFocusListener audioFocusListener) {
		this.audioManager = (AudioManager) context.getSystemService("audio");
		this.listener = audioFocusListener;
	}

	public final boolean abandonFocus() {
		return 1 == this.audioManager.abandonAudioFocus(this);
	}

	public final boolean requestFocus(int durationHint) {
		return 1 == this.audioManager.requestAudioFocus(this, 3, durationHint);
	}

	public final void onAudioFocusChange(int focusChange) {
		if (this.listener != null) {
			switch (focusChange) {
				case -3:
					this.listener.onFocusLost(true);
					return;
				case -2:
				case -1:
					this.listener.onFocusLost(false);
					return;
				case 1:
					this.listener.onFocusGained();
					return;
				default:
					return;
			}
		}
	}
}
