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
            Audio74657.resetInfoState(activity);
            Audio74657.clearTrackInfo(activity);
            activity.removeDialog(3);
        }
    }

    final Audio74657 activity;

    TaskCancelHandler(Audio74657 audio74657)
    {
        activity = audio74657;
    }
}
