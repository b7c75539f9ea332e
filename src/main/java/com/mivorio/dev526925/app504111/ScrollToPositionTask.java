/*
 * Scrolls the given ScrollView to the activity's saved infoScrollY with x fixed at 0; infoScrollY
 * is read when the task runs, not when it is constructed.
 */
package com.mivorio.dev526925.app504111;

import android.widget.ScrollView;

final class ScrollToPositionTask
    implements Runnable
{

    @Override
    public final void run()
    {
        scrollView.scrollTo(0, activity.infoScrollY);
    }

    final Audio74660 activity;
    final ScrollView scrollView;

    ScrollToPositionTask(Audio74660 audio, ScrollView scrollview)
    {
        activity = audio;
        scrollView = scrollview;
    }
}
