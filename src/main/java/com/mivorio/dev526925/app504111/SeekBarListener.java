/*
 * Turns user drags on the seek bar into seeks on the audio service and keeps the position label in
 * step.
 */
package com.mivorio.dev526925.app504111;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    
    @Override
    public final void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        // Changes made in code, such as those from the progress updater, have fromUser false and
        // are ignored.
        if (fromUser && this.activity.audioService != null) {
            if (this.activity.isSeekable()) {
                this.activity.audioService.seekTo(value);
            }
            // The label follows the drag even when the stream cannot seek.
            this.activity.setPositionText(Audio74660.formatTime(value));
        }
    }
    
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }
    
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
    
    SeekBarListener(Audio74660 audio) {
        this.activity = audio;
    }
    
    final Audio74660 activity;
}
