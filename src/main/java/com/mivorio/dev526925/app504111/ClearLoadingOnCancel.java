/*
 * Resets infoDialogVisible to false when the dialog is cancelled, so the activity no longer treats
 * the info dialog as showing.
 */
package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class ClearLoadingOnCancel
    implements DialogInterface.OnCancelListener
{
    ClearLoadingOnCancel(Audio74660 pAudio)
    {
        audio = pAudio;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        audio.infoDialogVisible = false;
    }

    final Audio74660 audio;
}
