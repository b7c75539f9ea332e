package com.mivorio.dev526925.app504111;

final class VisibilityToggleTask2
    implements Runnable
{

    // Alternates the view between visible and invisible on each run
    @Override
    public final void run()
    {
        if(activity.blinkView != null)
        {
            if(activity.blinkVisible)
                activity.blinkView.setVisibility(0);
            else
                activity.blinkView.setVisibility(4);
            activity.blinkVisible = !activity.blinkVisible;
        }
    }

    final Audio74660 activity;

    VisibilityToggleTask2(Audio74660 audio)
    {
        activity = audio;
    }
}
