/*
 * Copies the audio service's playback position into the seek bar and position label, then reposts
 * itself one second later while the service is playing. It therefore stops on its own once
 * playback ends or pauses, and it does nothing when the service or the seek bar is missing.
 */
package com.mivorio.dev526925.app504111;

final class ProgressUpdater implements Runnable {
    
    @Override
    public final void run() {
        if (this.activity.audioService != null) {
            if (this.activity.seekBar != null) {
                int position = this.activity.audioService.getPosition();
                // A position of -1 is still passed to the seek bar, but the label shows 0:00
                // instead of a formatted time.
                if (position != -1) {
                    this.activity.seekBar.setProgress(position);
                    this.activity.setPositionText(Audio74660.formatTime(position));
                } else {
                    this.activity.seekBar.setProgress(position);
                    this.activity.setPositionText("0:00");
                }
                if (this.activity.audioService.isPlaying()) {
                    // Posts the instance held in the activity's progressUpdater field, not
                    // necessarily this one, with a 1000 ms delay.
                    this.activity.seekBar.postDelayed(this.activity.progressUpdater, 1000L);
                }
            } else {
            }
        }
    }
    
    ProgressUpdater(Audio74660 audio) {
        this.activity = audio;
    }
    
    final Audio74660 activity;
}
