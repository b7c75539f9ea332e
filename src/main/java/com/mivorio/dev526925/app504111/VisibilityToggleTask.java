package com.mivorio.dev526925.app504111;

import android.view.View;

/**
 * Flips the blink view between visible and invisible each time it runs; it does not reschedule
 * itself.
 */
final class VisibilityToggleTask implements Runnable {
    
    @Override
    public final void run() {
        if (this.activity.blinkView != null) {
            if (this.activity.blinkVisible) {
                this.activity.blinkView.setVisibility(View.VISIBLE);
            } else {
                this.activity.blinkView.setVisibility(View.INVISIBLE);
            }
            // Toggled after use, so the flag holds the visibility to apply on the next run.
            this.activity.blinkVisible = !this.activity.blinkVisible;
        }
    }
    
    VisibilityToggleTask(Audio74660 audio) {
        this.activity = audio;
    }
    
    final Audio74660 activity;
}
