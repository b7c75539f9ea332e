package com.mivorio.dev526925.app504111;

final class TrackInfoCallbackAlt implements TrackInfoListener
{

    TrackInfoCallbackAlt(Audio74653 pAudio, AudioItem pItem)
    {
        audio = pAudio;
        item = pItem;
    }

    @Override
    public final void onTrackInfo(TrackInfo pTrackInfo)
    {
        audio.removeDialog(3);
        Audio74653.access$4400(audio);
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
        audio.infoStats = "";
        audio.infoDescription = item.getDescription();
        Audio74653.access$4800(audio);
        audio.infoDialogShown = true;
        Audio74653.access$5100(audio);
        audio.showDialog(2);
    }

    final Audio74653 audio;
    final AudioItem item;
}
