package com.mivorio.dev526925.app504111;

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
                audio.blinkView.setVisibility(0);
            else
                audio.blinkView.setVisibility(4);
            if(!audio.blinkVisible)
                newState = true;
            audio.blinkVisible = newState;
        }
    }

    final Audio74660 audio;
}
