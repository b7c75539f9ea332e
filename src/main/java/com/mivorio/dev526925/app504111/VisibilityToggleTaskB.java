package com.mivorio.dev526925.app504111;

final class VisibilityToggleTaskB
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

    VisibilityToggleTaskB(Audio74660 audio)
    {
        activity = audio;
    }
}
