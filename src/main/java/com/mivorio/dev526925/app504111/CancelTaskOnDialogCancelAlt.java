/*
 * On dialog cancel, it interrupts and drops a pending infoTask, then removes the info and progress
 * dialogs; if infoTask is already null, the cancel has no effect.
 */
package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class CancelTaskOnDialogCancelAlt
    implements DialogInterface.OnCancelListener
{
    CancelTaskOnDialogCancelAlt(Audio74660 pAudio)
    {
        audio = pAudio;
    }

    @Override
    public final void onCancel(DialogInterface pDialog)
    {
        if(audio.infoTask != null)
        {
            audio.infoTask.cancel(true);
            audio.removeInfoDialog();
            audio.infoTask = null;
            audio.removeDialog(Audio74660.DIALOG_PROGRESS);
        }
    }

    final Audio74660 audio;
}
