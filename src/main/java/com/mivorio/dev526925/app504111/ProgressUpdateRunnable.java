package com.mivorio.dev526925.app504111;

final class ProgressUpdateRunnable implements Runnable {
    final Audio74652 audio;

    ProgressUpdateRunnable(Audio74652 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (this.audio.audioService != null) {
            if (this.audio.seekBar != null) {
                int position = this.audio.audioService.getCurrentPosition();
                if (position != -1) {
                    this.audio.seekBar.setProgress(position);
                    String elapsed = Audio74652.formatTime(position);
                    this.audio.setElapsedTime(elapsed);
                } else {
                    this.audio.seekBar.setProgress(position);
                    this.audio.setElapsedTime("0:00");
                }
                if (this.audio.audioService.isPlaying()) {
                    this.audio.seekBar.postDelayed(this.audio.progressUpdater, 1000L);
                }
            } else {
                Audio74652.refreshPlaybackState();
            }
        }
    }
}
