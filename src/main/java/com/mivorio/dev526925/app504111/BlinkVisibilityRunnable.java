/*
 * Applies the current blink flag to blinkView's visibility and then inverts the flag, so repeated
 * runs toggle the view between visible and invisible; while blinkView is null it does nothing.
 */
package com.mivorio.dev526925.app504111;

import android.view.View;

final class BlinkVisibilityRunnable
    implements Runnable
{

    BlinkVisibilityRunnable(Audio74660 pAudio)
    {
        audio = pAudio;
    }

    @Override
    public final void run()
    {
        boolean newState = false;
        if(audio.blinkView != null)
        {
            if(audio.blinkVisible)
                audio.blinkView.setVisibility(View.VISIBLE);
            else
                audio.blinkView.setVisibility(View.INVISIBLE);
            if(!audio.blinkVisible)
                newState = true;
            audio.blinkVisible = newState;
        }
    }

    final Audio74660 audio;
}
