/*
 * Clears the activity's infoDialogVisible flag when a dialog is cancelled, for example with the
 * back key, so the activity stops treating the info dialog as shown.
 */
package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class DialogCancelHandler
    implements android.content.DialogInterface.OnCancelListener
{

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        activity.infoDialogVisible = false;
    }

    final Audio74660 activity;

    DialogCancelHandler(Audio74660 audio)
    {
        activity = audio;
    }
}
