/*
 * Closes the progress dialog and shows a long toast saying track info could not be fetched;
 * infoTask is left unchanged here.
 */
package com.mivorio.dev526925.app504111;

import android.widget.Toast;

final class TrackInfoErrorRunnable implements Runnable {
    
    @Override
    public final void run() {
        activity.removeDialog(Audio74660.DIALOG_PROGRESS);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
    
    TrackInfoErrorRunnable(Audio74660 audio) {
        activity = audio;
    }
    
    final Audio74660 activity;
}
