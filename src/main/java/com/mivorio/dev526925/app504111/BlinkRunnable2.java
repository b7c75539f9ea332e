/*
 * Toggles a blink view each time it runs. It applies the owner's current blinkVisible flag to the
 * view, then inverts the flag, so the next run shows the opposite state.
 */
package com.mivorio.dev526925.app504111;

import android.view.View;

final class BlinkRunnable2 implements Runnable {
    final Audio74660 owner;

    BlinkRunnable2(Audio74660 audio) {
        super();
        owner = audio;
    }

    @Override
    public final void run() {
        // With no blink view the flag is left untouched, so blinking resumes from the same phase
        // once a view is set.
        if(owner.blinkView != null) {
            if(owner.blinkVisible) {
                owner.blinkView.setVisibility(View.VISIBLE);
            } else {
                owner.blinkView.setVisibility(View.INVISIBLE);
            }

            boolean visible;
            if(!owner.blinkVisible) {
                visible = true;
            } else {
                visible = false;
            }

            owner.blinkVisible = visible;
        }

    }
}
