/*
 * Updates the seek bar and position label from the audio service's position. While the service
 * plays, it reposts audio.progressUpdater every second, so updates stop once playback stops.
 */
package com.mivorio.dev526925.app504111;

final class ProgressUpdateRunnableAlt
    implements Runnable
{

    ProgressUpdateRunnableAlt(Audio74660 pAudio)
    {
        audio = pAudio;
    }

    @Override
    public final void run()
    {
        if(audio.audioService == null)
        {
            return;
        }
        if(audio.seekBar != null)
        {
            int position = audio.audioService.getPosition();
            // A position of -1 still goes to the bar, but the label shows 0:00 instead of a
            // formatted time.
            if(position != -1)
            {
                audio.seekBar.setProgress(position);
                audio.setPositionText(Audio74660.formatTime(position));
            } else
            {
                audio.seekBar.setProgress(position);
                audio.setPositionText("0:00");
            }
            if(audio.audioService.isPlaying())
                audio.seekBar.postDelayed(audio.progressUpdater, 1000L);
        } else
        {
        }
    }

    final Audio74660 audio;
}
