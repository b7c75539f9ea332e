/*
 * When the progress dialog of an info lookup is cancelled, stops the lookup and removes the info
 * and progress dialogs.
 */
package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class CancelTaskListener implements DialogInterface.OnCancelListener {
    
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Does nothing when no lookup is pending; cancel(true) may interrupt the running worker
        // thread.
        if (this.activity.infoTask != null) {
            this.activity.infoTask.cancel(true);
            this.activity.removeInfoDialog();
            this.activity.infoTask = null;
            this.activity.removeDialog(Audio74660.DIALOG_PROGRESS);
        }
    }
    
    CancelTaskListener(Audio74660 audio) {
        this.activity = audio;
    }
    
    final Audio74660 activity;
}
