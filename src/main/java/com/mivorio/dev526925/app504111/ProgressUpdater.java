package com.mivorio.dev526925.app504111;

final class ProgressUpdater implements Runnable {
    
    @Override
    public final void run() {
        if (this.activity.audioService != null) {
            if (this.activity.seekBar != null) {
                int my_position = this.activity.audioService.getPosition();
                if (my_position != -1) {
                    this.activity.seekBar.setProgress(my_position);
                    PlayerActivity.access$5600(this.activity, PlayerActivity.access$3000(my_position));
                } else {
                    this.activity.seekBar.setProgress(my_position);
                    PlayerActivity.access$5600(this.activity, "0:00");
                }
                if (this.activity.audioService.isPlaying()) {
                    this.activity.seekBar.postDelayed(this.activity.progressRunnable, 1000L);
                }
            } else {
                PlayerActivity playeractivity = this.activity;
                PlayerActivity.access$3900();
            }
        }
    }
    
    ProgressUpdater(PlayerActivity playeractivity) {
        this.activity = playeractivity;
    }
    
    final PlayerActivity activity;
}
