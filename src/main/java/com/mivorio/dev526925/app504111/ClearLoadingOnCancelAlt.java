/*
 * On cancel, it sets infoDialogVisible to false so the screen stops treating the info dialog as
 * visible.
 */
package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class ClearLoadingOnCancelAlt
    implements DialogInterface.OnCancelListener
{
    ClearLoadingOnCancelAlt(Audio74660 pAudio)
    {
        audio = pAudio;
    }

    @Override
    public final void onCancel(DialogInterface pDialog)
    {
        audio.infoDialogVisible = false;
    }

    final Audio74660 audio;
}
