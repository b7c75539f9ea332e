/*
 * When its dialog is cancelled, cancels the pending info task with interruption, removes the info
 * and progress dialogs and clears the task reference. With no pending task it does nothing.
 */
package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class TaskCancelListener implements DialogInterface.OnCancelListener {
    final Audio74660 owner;

    TaskCancelListener(Audio74660 audio) {
        owner = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if(owner.infoTask != null) {
            owner.infoTask.cancel(true);
            owner.removeInfoDialog();
            owner.infoTask = null;
            owner.removeDialog(Audio74660.DIALOG_PROGRESS);
        }

    }
}
