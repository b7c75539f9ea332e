/*
 * Clears the activity's info-dialog visible flag when the dialog is cancelled, for example by
 * back.
 */
package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.infoDialogVisible = false;
    }
    
    DialogCancelListener(Audio74660 audio) {
        activity = audio;
    }
    
    final Audio74660 activity;
}
