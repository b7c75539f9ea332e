/*
 * When run, it moves the stored ScrollView to x 0 and to the y held in audio.infoScrollY at that
 * moment, not when the object was built.
 */
package com.mivorio.dev526925.app504111;

import android.widget.ScrollView;

final class ScrollToPositionRunnableAlt implements Runnable
{

    ScrollToPositionRunnableAlt(Audio74660 pAudio, ScrollView pScrollView)
    {
        audio = pAudio;
        scrollView = pScrollView;
    }

    @Override
    public final void run()
    {
        scrollView.scrollTo(0, audio.infoScrollY);
    }

    final Audio74660 audio;
    final ScrollView scrollView;
}
