/*
 * Refreshes the seek bar and position label from the audio service's current position and, while
 * playback continues, reschedules the activity's progressUpdater on the seek bar one second later.
 */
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
                int position = activity.audioService.getPosition();
                // A position of -1 is still passed to setProgress, but the label shows "0:00"
                // instead of a formatted time.
                if(position != -1)
                {
                    activity.seekBar.setProgress(position);
                    activity.setPositionText(Audio74660.formatTime(position));
                } else
                {
                    activity.seekBar.setProgress(position);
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

    ProgressUpdateTask(Audio74660 audio)
    {
        activity = audio;
    }
}
