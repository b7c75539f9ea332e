/*
 * Runnable that starts a given animation on a view, holding the view only weakly so a pending run
 * does not keep it in memory.
 */
package com.mivorio.dev526925.app504111;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class DelayedAnimationStarter implements Runnable {
    private final WeakReference viewRef;
    private final Animation animation;

    public DelayedAnimationStarter(View view, Animation animation) {
        this.viewRef = new WeakReference<>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        View view = (View) this.viewRef.get();
        // The run is skipped if the view has been collected, the animation is null or the view is
        // GONE; an INVISIBLE view still gets the animation.
        if (view != null && this.animation != null && view.getVisibility() != View.GONE) {
            view.startAnimation(this.animation);
        }
    }
}
