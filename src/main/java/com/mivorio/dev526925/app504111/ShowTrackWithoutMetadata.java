package com.mivorio.dev526925.app504111;

final class ShowTrackWithoutMetadata
    implements Runnable
{
    ShowTrackWithoutMetadata(Audio74652 pAudio, AudioItem pItem)
    {
        audio = pAudio;
        item = pItem;
    }

    @Override
    public final void run()
    {
        audio.removeDialog(3);
        Audio74652.access$4400(audio);
        Audio74652.access$5100(audio);
        audio.infoTitle = item.getTitle();
        audio.infoArtist = "";
        audio.infoAlbum = "";
        audio.infoGenre = "";
        audio.infoStats = "";
        audio.infoDescription = item.getDescription();
        Audio74652.access$4800(audio);
        audio.infoDialogShown = true;
        audio.showDialog(2);
    }

    final Audio74652 audio;
    final AudioItem item;
}
