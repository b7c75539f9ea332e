/*
 * When the progress dialog is cancelled, cancels the running info task with interruption allowed,
 * removes any info dialog, clears infoTask and removes the progress dialog; with no task running
 * it does nothing.
 */
package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class TaskCancelHandler
    implements android.content.DialogInterface.OnCancelListener
{

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        if(activity.infoTask != null)
        {
            activity.infoTask.cancel(true);
            activity.removeInfoDialog();
            activity.infoTask = null;
            activity.removeDialog(Audio74660.DIALOG_PROGRESS);
        }
    }

    final Audio74660 activity;

    TaskCancelHandler(Audio74660 audio)
    {
        activity = audio;
    }
}
