/*
 * Refreshes Audio74660's seek bar and position text from the playback service. It reposts
 * progressUpdater on the seek bar one second later only while the service is playing, so the
 * updates stop once playback stops. Nothing happens without a service or a seek bar.
 */
package com.mivorio.dev526925.app504111;

final class ProgressUpdateRunnable implements Runnable {
    final Audio74660 audio;

    ProgressUpdateRunnable(Audio74660 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (this.audio.audioService != null) {
            if (this.audio.seekBar != null) {
                int position = this.audio.audioService.getPosition();
                if (position != -1) {
                    this.audio.seekBar.setProgress(position);
                    this.audio.setPositionText(Audio74660.formatTime(position));
                } else {
                    this.audio.seekBar.setProgress(position);
                    this.audio.setPositionText("0:00");
                }
                if (this.audio.audioService.isPlaying()) {
                    this.audio.seekBar.postDelayed(this.audio.progressUpdater, 1000L);
                }
            } else {
            }
        }
    }
}
