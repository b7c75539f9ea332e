/*
 * Holds lookup tables that turn the ordinal of a PlayOrder, PlaylistError, PlaybackState or
 * RepeatMode constant into a case number starting at 1, for use by switch statements. Each array
 * is sized to its enum's values() length and filled once, in the static initializer, when the
 * class is first used. Ordinals that get no case keep the default 0, which matches no numbered
 * case.
 */
package com.mivorio.dev526925.app504111;

final class EnumSwitchMaps2
{

    static final int[] playOrderSwitchMap = new int[PlayOrder.values().length];
    static final int[] playlistErrorSwitchMap;
    static final int[] playbackStateSwitchMap;
    static final int[] repeatModeSwitchMap;

    /**
     * Each assignment has its own try, so a NoSuchFieldError for a constant missing at run time
     * leaves only that slot at 0 and the remaining entries still get filled.
     */
    static
    {
        try
        {
            // Example: if SEQUENTIAL had ordinal 0, playOrderSwitchMap[0] would become 1, and a
            // switch on that value would take case 1.
            playOrderSwitchMap[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            playOrderSwitchMap[PlayOrder.SHUFFLE.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        playlistErrorSwitchMap = new int[PlaylistError.values().length];
        try
        {
            playlistErrorSwitchMap[PlaylistError.ERROR_SAVING.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            playlistErrorSwitchMap[PlaylistError.ERROR_LOADING.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            playlistErrorSwitchMap[PlaylistError.ERROR_EXPANDING.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        playbackStateSwitchMap = new int[PlaybackState.values().length];
        try
        {
            playbackStateSwitchMap[PlaybackState.Preparing.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            playbackStateSwitchMap[PlaybackState.Stopped.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            playbackStateSwitchMap[PlaybackState.Playing.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            playbackStateSwitchMap[PlaybackState.Paused.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) { }
        repeatModeSwitchMap = new int[RepeatMode.values().length];
        try
        {
            repeatModeSwitchMap[RepeatMode.OFF.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            repeatModeSwitchMap[RepeatMode.ONE_TRACK.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            repeatModeSwitchMap[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
    }
}
