package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.dialogVisible = false;
    }
    
    DialogOkListener(PlayerActivity playeractivity) {
        activity = playeractivity;
    }
    
    final PlayerActivity activity;
}
