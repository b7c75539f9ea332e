/*
 * Forwards user drags of the seek bar to the audio service. Only changes made by the user count,
 * and only while a service is bound. The position label follows the drag even when the item is not
 * seekable. Changes set in code, such as by the progress updater, are ignored.
 */
package com.mivorio.dev526925.app504111;

import android.widget.SeekBar;

final class SeekBarProgressListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    SeekBarProgressListener(Audio74660 pAudio)
    {
        audio = pAudio;
    }

    @Override
    public final void onProgressChanged(SeekBar pSeekBar, int progress, boolean pFromUser)
    {
        if(pFromUser && audio.audioService != null)
        {
            if(audio.isSeekable())
            {
                audio.audioService.seekTo(progress);
            }
            audio.setPositionText(Audio74660.formatTime(progress));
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

    final Audio74660 audio;
}
