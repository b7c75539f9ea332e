package com.mivorio.dev526925.app504111;

final class TrackInfoCallback implements TrackInfoListener
{

    TrackInfoCallback(Audio74660 pAudio, AudioItem pItem)
    {
        audio = pAudio;
        item = pItem;
    }

    @Override
    public final void onTrackInfo(TrackInfo pTrackInfo)
    {
        audio.removeDialog(3);
        Audio74660.access$4400(audio);
        audio.infoTitle = item.getTitle();
        if(pTrackInfo != null)
        {
            audio.infoArtist = pTrackInfo.getArtist();
            audio.infoAlbum = pTrackInfo.getAlbum();
            audio.infoGenre = pTrackInfo.getGenre();
        } else
        {
            audio.infoArtist = "";
            audio.infoAlbum = "";
            audio.infoGenre = "";
        }
        audio.infoDetails = "";
        audio.infoDescription = item.getDescription();
        Audio74660.access$4800(audio);
        audio.infoDialogVisible = true;
        Audio74660.access$5100(audio);
        audio.showDialog(2);
    }

    final Audio74660 audio;
    final AudioItem item;
}
