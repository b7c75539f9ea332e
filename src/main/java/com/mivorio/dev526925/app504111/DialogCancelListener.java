package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.dialogVisible = false;
    }
    
    DialogCancelListener(PlayerActivity playeractivity) {
        activity = playeractivity;
    }
    
    final PlayerActivity activity;
}
