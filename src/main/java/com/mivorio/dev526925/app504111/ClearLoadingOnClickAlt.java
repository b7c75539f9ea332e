package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class ClearLoadingOnClickAlt
    implements DialogInterface.OnClickListener
{

    ClearLoadingOnClickAlt(Audio74653 pAudio)
    {
        audio = pAudio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        audio.infoDialogShown = false;
    }

    final Audio74653 audio;
}
