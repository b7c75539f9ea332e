/*
 * Clears the activity's infoDialogVisible flag when any dialog button is pressed, whatever the
 * which value, the same as the cancel path.
 */
package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class DialogClickHandler
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        activity.infoDialogVisible = false;
    }

    final Audio74660 activity;

    DialogClickHandler(Audio74660 audio)
    {
        activity = audio;
    }
}
