package com.mivorio.dev526925.app504111;

import android.widget.SeekBar;

final class SeekBarChangeHandler
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        if(flag && activity.audioService != null)
        {
            if(activity.isSeekable())
                activity.audioService.seekTo(i);
            activity.setPositionText(Audio74660.formatTime(i));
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

    SeekBarChangeHandler(Audio74660 audio74657)
    {
        activity = audio74657;
    }
}
