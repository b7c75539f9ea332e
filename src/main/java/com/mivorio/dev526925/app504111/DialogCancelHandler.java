package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class DialogCancelHandler
    implements android.content.DialogInterface.OnCancelListener
{

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        activity.infoDialogShown = false;
    }

    final Audio74657 activity;

    DialogCancelHandler(Audio74657 audio74657)
    {
        activity = audio74657;
    }
}
