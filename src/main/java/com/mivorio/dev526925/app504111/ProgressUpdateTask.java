package com.mivorio.dev526925.app504111;

final class ProgressUpdateTask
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
                    activity.setPositionText(Audio74660.formatTime(i));
                } else
                {
                    activity.seekBar.setProgress(i);
                    activity.setPositionText("0:00");
                }
                // Keep updating once per second while playback runs
                if(activity.audioService.isPlaying())
                    activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
            } else
            {
            }
        }
    }

    final Audio74660 activity;

    ProgressUpdateTask(Audio74660 audio74657)
    {
        activity = audio74657;
    }
}
