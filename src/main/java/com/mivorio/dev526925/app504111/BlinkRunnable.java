/*
 * Each run toggles Audio74660's blinkView: it applies the current blinkVisible value as VISIBLE or
 * INVISIBLE and then flips the flag, so repeated runs make the view blink. INVISIBLE keeps the
 * view's layout space. Nothing happens while blinkView is null.
 */
package com.mivorio.dev526925.app504111;

import android.view.View;

final class BlinkRunnable implements Runnable {
    final Audio74660 audio;

    BlinkRunnable(Audio74660 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (this.audio.blinkView != null) {
            if (this.audio.blinkVisible) {
                this.audio.blinkView.setVisibility(View.VISIBLE);
            } else {
                this.audio.blinkView.setVisibility(View.INVISIBLE);
            }
            this.audio.blinkVisible = !this.audio.blinkVisible;
        }
    }
}
