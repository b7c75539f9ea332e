package com.mivorio.dev526925.app504111;

final class ProgressUpdateTaskB
    implements Runnable
{

    @Override
    public final void run()
    {
        if(activity.audioService != null)
        {
            if(activity.seekBar != null)
            {
                int i = activity.audioService.getPosition();
                if(i != -1)
                {
                    activity.seekBar.setProgress(i);
                    Audio74658.setTimeLabel(activity, Audio74658.formatTime(i));
                } else
                {
                    activity.seekBar.setProgress(i);
                    Audio74658.setTimeLabel(activity, "0:00");
                }
                // Keep updating once per second while playback runs
                if(activity.audioService.isPlaying())
                    activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
            } else
            {
                Audio74658.refreshStatus();
            }
        }
    }

    final Audio74658 activity;

    ProgressUpdateTaskB(Audio74658 audio74658)
    {
        activity = audio74658;
    }
}
