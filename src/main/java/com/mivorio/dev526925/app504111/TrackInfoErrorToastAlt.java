/*
 * Removes the progress dialog and shows a long toast reporting that track info is unavailable; it
 * does not clear infoTask.
 */
package com.mivorio.dev526925.app504111;

import android.widget.Toast;

final class TrackInfoErrorToastAlt
    implements Runnable
{

    TrackInfoErrorToastAlt(Audio74660 pAudio)
    {
        audio = pAudio;
    }

    @Override
    public final void run()
    {
        audio.removeDialog(Audio74660.DIALOG_PROGRESS);
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }

    final Audio74660 audio;
}
