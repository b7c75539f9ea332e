/*
 * Blinks the activity's blinkView when run again and again: each run shows or hides the view
 * according to blinkVisible, then inverts the flag; a null view leaves the flag unchanged.
 */
package com.mivorio.dev526925.app504111;

import android.view.View;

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
                activity.blinkView.setVisibility(View.VISIBLE);
            else
                activity.blinkView.setVisibility(View.INVISIBLE);
            activity.blinkVisible = !activity.blinkVisible;
        }
    }

    final Audio74660 activity;

    VisibilityToggleTaskB(Audio74660 audio)
    {
        activity = audio;
    }
}
