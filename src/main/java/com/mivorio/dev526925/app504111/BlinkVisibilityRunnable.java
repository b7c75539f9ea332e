package com.mivorio.dev526925.app504111;

final class BlinkVisibilityRunnable
    implements Runnable
{

    BlinkVisibilityRunnable(Audio74653 pAudio)
    {
        audio = pAudio;
    }

    @Override
    public final void run()
    {
        boolean newState = false;
        if(audio.blinkingView != null)
        {
            if(audio.blinkState)
                audio.blinkingView.setVisibility(0);
            else
                audio.blinkingView.setVisibility(4);
            Audio74653 owner = audio;
            if(!audio.blinkState)
                newState = true;
            owner.blinkState = newState;
        }
    }

    final Audio74653 audio;
}
