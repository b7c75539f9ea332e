package com.mivorio.dev526925.app504111;

import android.view.View;

final class VisibilityToggleTask implements Runnable {
    
    @Override
    public final void run() {
        if (this.activity.indicatorView != null) {
            if (this.activity.blinkVisible) {
                this.activity.indicatorView.setVisibility(View.VISIBLE);
            } else {
                this.activity.indicatorView.setVisibility(View.INVISIBLE);
            }
            this.activity.blinkVisible = !this.activity.blinkVisible;
        }
    }
    
    VisibilityToggleTask(PlayerActivity playeractivity) {
        this.activity = playeractivity;
    }
    
    final PlayerActivity activity;
}
