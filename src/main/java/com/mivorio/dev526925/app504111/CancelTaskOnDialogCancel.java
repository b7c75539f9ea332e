package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class CancelTaskOnDialogCancel
    implements DialogInterface.OnCancelListener
{
    CancelTaskOnDialogCancel(Audio74660 pAudio)
    {
        audio = pAudio;
    }

    @Override
    public final void onCancel(DialogInterface pDialog)
    {
        if(audio.infoTask != null)
        {
            audio.infoTask.cancel(true);
            Audio74660.access$5100(audio);
            Audio74660.access$4400(audio);
            audio.removeDialog(3);
        }
    }

    final Audio74660 audio;
}
