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
            Audio74660.access$5100(activity);
            Audio74660.access$4400(activity);
            activity.removeDialog(3);
        }
    }

    final Audio74660 activity;

    TaskCancelHandler(Audio74660 audio74657)
    {
        activity = audio74657;
    }
}
