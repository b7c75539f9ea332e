/*
 * Scrolls the given view to the owner's infoScrollY with x fixed at 0; the offset is read when
 * run, not when constructed.
 */
package com.mivorio.dev526925.app504111;

import android.widget.ScrollView;

final class ScrollRunnable2 implements Runnable {
    final Audio74660 owner;
    final ScrollView view;

    ScrollRunnable2(Audio74660 audio, ScrollView scroll) {
        super();
        owner = audio;
        view = scroll;
    }

    @Override
    public final void run() {
        view.scrollTo(0, owner.infoScrollY);
    }
}
