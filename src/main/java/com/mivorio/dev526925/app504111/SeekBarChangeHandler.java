/*
 * Turns user drags of the seek bar into seeks on the audio service and updates the position label
 * to match.
 */
package com.mivorio.dev526925.app504111;

import android.widget.SeekBar;

final class SeekBarChangeHandler
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {
        // Changes set in code, such as those from the progress updater, have fromUser false and
        // are ignored; the label still updates when the track is not seekable.
        if(fromUser && activity.audioService != null)
        {
            if(activity.isSeekable())
                activity.audioService.seekTo(progress);
            activity.setPositionText(Audio74660.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    final Audio74660 activity;

    SeekBarChangeHandler(Audio74660 audio)
    {
        activity = audio;
    }
}
