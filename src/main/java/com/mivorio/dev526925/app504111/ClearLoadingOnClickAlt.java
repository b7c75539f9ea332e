/*
 * Whatever button is pressed, it clears infoDialogVisible so the info dialog is no longer counted
 * as showing.
 */
package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class ClearLoadingOnClickAlt
    implements DialogInterface.OnClickListener
{

    ClearLoadingOnClickAlt(Audio74660 pAudio)
    {
        audio = pAudio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        audio.infoDialogVisible = false;
    }

    final Audio74660 audio;
}
