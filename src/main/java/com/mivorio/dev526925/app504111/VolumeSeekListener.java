/*
 * Handles user changes on a seek bar while a playback service exists: it seeks to the new progress
 * when the owner reports the item seekable, then shows the formatted position.
 */
package com.mivorio.dev526925.app504111;

import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Audio74660 owner;
    
    VolumeSeekListener(Audio74660 audio) {
        super();
        owner = audio;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser && owner.audioService != null) {
            if(owner.isSeekable()) {
                owner.audioService.seekTo(progress);
            }

            // The label follows the drag whether or not the seek was applied.
            owner.setPositionText(Audio74660.formatTime(progress));
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
