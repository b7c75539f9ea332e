/*
 * Clears the owner's infoDialogVisible flag when the dialog this listener is attached to is
 * cancelled.
 */
package com.mivorio.dev526925.app504111;

import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final Audio74660 owner;

    DialogCancelListener2(Audio74660 audio) {
        owner = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.infoDialogVisible = false;
    }
}
