package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class CancelTaskListener implements DialogInterface.OnCancelListener {
    
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.activity.cacheTask != null) {
            this.activity.cacheTask.cancel(true);
            PlayerActivity.access$5100(this.activity);
            PlayerActivity.access$4400(this.activity);
            this.activity.removeDialog(3);
        }
    }
    
    CancelTaskListener(PlayerActivity playeractivity) {
        this.activity = playeractivity;
    }
    
    final PlayerActivity activity;
}
