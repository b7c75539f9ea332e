/*
 * Turns user drags on the seek bar into seeks on the playback service and updates the position
 * label. Progress set from code, such as by the progress updater, has fromUser false and is
 * ignored.
 */
package com.mivorio.dev526925.app504111;

import android.widget.SeekBar;

final class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
    final Audio74660 owner;
    
    SeekBarListener2(Audio74660 audio) {
        this.owner = audio;
    }
    
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser) {
            if(this.owner.audioService != null) {
                if(this.owner.isSeekable()) {
                    this.owner.audioService.seekTo(progress);
                }

                // The label follows the drag whether or not the seek was applied.
                this.owner.setPositionText(Audio74660.formatTime(progress));
            }
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
