/*
 * Scrolls the info view to the vertical offset held in the activity's infoScrollY, read when the
 * task runs rather than when it is created, with horizontal offset 0.
 */
package com.mivorio.dev526925.app504111;

import android.widget.ScrollView;

final class ScrollRunnable implements Runnable {
    
    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.activity.infoScrollY);
    }
    
    ScrollRunnable(Audio74660 audio, ScrollView scrollview) {
        this.activity = audio;
        this.scrollView = scrollview;
    }
    
    final Audio74660 activity;
    final ScrollView scrollView;
}
