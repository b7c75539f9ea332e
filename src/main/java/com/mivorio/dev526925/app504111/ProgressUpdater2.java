/*
 * Copies the playback position into the seek bar and position text, and reposts itself every
 * second while playback is running.
 */
package com.mivorio.dev526925.app504111;

final class ProgressUpdater2 implements Runnable {
    final Audio74660 owner;

    ProgressUpdater2(Audio74660 audio) {
        this.owner = audio;
    }

    @Override
    public final void run() {
        if(this.owner.audioService != null) {
            if(this.owner.seekBar != null) {
                int position = this.owner.audioService.getPosition();
                // A position of -1 is not formatted: the bar still receives -1 and the text shows
                // 0:00.
                if(position != -1) {
                    this.owner.seekBar.setProgress(position);
                    this.owner.setPositionText(Audio74660.formatTime(position));
                } else {
                    this.owner.seekBar.setProgress(position);
                    this.owner.setPositionText("0:00");
                }

                if(this.owner.audioService.isPlaying()) {
                    // This posts owner.progressUpdater, not this instance. Once playback stops no
                    // repost happens, so the chain must be started again by posting that runnable.
                    this.owner.seekBar.postDelayed(this.owner.progressUpdater, 1000L);
                }
            } else {
            }
        }

    }
}
