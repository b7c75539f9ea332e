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
            int i = audio.audioService.getPosition();
            if(i != -1)
            {
                audio.seekBar.setProgress(i);
                audio.setPositionText(Audio74660.formatTime(i));
            } else
            {
                audio.seekBar.setProgress(i);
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
