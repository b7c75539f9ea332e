package com.mivorio.dev526925.app504111;

final class ShowInfoRunnable implements Runnable {
    final Audio74660 owner;
    final AudioItem item;

    ShowInfoRunnable(Audio74660 audio, AudioItem itemx) {
        super();
        owner = audio;
        item = itemx;
    }

    @Override
    public final void run() {
        owner.removeDialog(3);
        Audio74660.access$4400(owner);
        Audio74660.access$5100(owner);
        owner.infoTitle = item.getTitle();
        owner.infoArtist = "";
        owner.infoAlbum = "";
        owner.infoGenre = "";
        owner.infoDetails = "";
        owner.infoDescription = item.getDescription();
        Audio74660.access$4800(owner);
        owner.infoDialogVisible = true;
        owner.showDialog(2);
    }
}
