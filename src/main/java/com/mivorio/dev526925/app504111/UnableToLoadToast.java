/*
 * Closes the progress dialog and shows a long toast with the unable-to-get-track-info message,
 * using the owner as the context.
 */
package com.mivorio.dev526925.app504111;

import android.widget.Toast;

final class UnableToLoadToast implements Runnable {
    final Audio74660 owner;

    UnableToLoadToast(Audio74660 audio) {
        super();
        owner = audio;
    }

    @Override
    public final void run() {
        owner.removeDialog(Audio74660.DIALOG_PROGRESS);
        Toast.makeText(owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
