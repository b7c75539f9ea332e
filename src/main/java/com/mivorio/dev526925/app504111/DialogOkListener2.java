/*
 * Clears the owner's infoDialogVisible flag on a click of any button of the dialog it is attached
 * to; which button is ignored.
 */
package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class DialogOkListener2 implements DialogInterface.OnClickListener {
    final Audio74660 owner;

    DialogOkListener2(Audio74660 audio) {
        this.owner = audio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.infoDialogVisible = false;
    }
}
