/*
 * Resets infoDialogVisible to false when any dialog button is clicked, whichever button it is.
 */
package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class ClearLoadingOnClick
    implements DialogInterface.OnClickListener
{

    ClearLoadingOnClick(Audio74660 pAudio)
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
