package com.mivorio.dev526925.app504111;

final class ProgressUpdater implements Runnable {
    
    @Override
    public final void run() {
        if (this.activity.audioService != null) {
            if (this.activity.seekBar != null) {
                int my_position = this.activity.audioService.getPosition();
                if (my_position != -1) {
                    this.activity.seekBar.setProgress(my_position);
                    Audio74660.access$5600(this.activity, Audio74660.access$3000(my_position));
                } else {
                    this.activity.seekBar.setProgress(my_position);
                    Audio74660.access$5600(this.activity, "0:00");
                }
                if (this.activity.audioService.isPlaying()) {
                    this.activity.seekBar.postDelayed(this.activity.progressUpdater, 1000L);
                }
            } else {
                Audio74660 playeractivity = this.activity;
                Audio74660.access$3900();
            }
        }
    }
    
    ProgressUpdater(Audio74660 playeractivity) {
        this.activity = playeractivity;
    }
    
    final Audio74660 activity;
}
