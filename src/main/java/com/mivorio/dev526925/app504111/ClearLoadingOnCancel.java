package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class ClearLoadingOnCancel
    implements DialogInterface.OnCancelListener
{
    ClearLoadingOnCancel(Audio74652 pAudio)
    {
        audio = pAudio;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        audio.infoDialogShown = false;
    }

    final Audio74652 audio;
}
