package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

/**
 * Clears the activity's info-dialog visible flag on a button click, whichever button it is.
 */
final class DialogOkListener implements DialogInterface.OnClickListener {
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.infoDialogVisible = false;
    }
    
    DialogOkListener(Audio74660 audio) {
        activity = audio;
    }
    
    final Audio74660 activity;
}
