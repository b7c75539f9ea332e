/*
 * Wraps AudioManager focus calls for the music stream, registering itself as the focus change
 * listener, and turns focus events into onFocusLost or onFocusGained calls on a listener.
 */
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
		// "audio" is the name of the audio system service, the same value as
		// Context.AUDIO_SERVICE.
		this.audioManager = (AudioManager) context.getSystemService("audio");
		this.listener = audioFocusListener;
	}

	/**
	 * Passes itself, the same listener that requestFocus registered; it returns true only on
	 * AUDIOFOCUS_REQUEST_GRANTED.
	 */
	public final boolean abandonFocus() {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == this.audioManager.abandonAudioFocus(this);
	}

	public final boolean requestFocus(int durationHint) {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == this.audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, durationHint);
	}

	/**
	 * A duck-able loss reports canDuck true, and transient and permanent loss both report false.
	 * Other codes, such as a transient gain, are ignored, and nothing happens without a listener.
	 */
	public final void onAudioFocusChange(int focusChange) {
		if (this.listener != null) {
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					this.listener.onFocusLost(true);
					return;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				case AudioManager.AUDIOFOCUS_LOSS:
					this.listener.onFocusLost(false);
					return;
				case AudioManager.AUDIOFOCUS_GAIN:
					this.listener.onFocusGained();
					return;
				default:
					return;
			}
		}
	}
}
