/*
 * Holds int tables that map the ordinal of each PlayOrder, PlaylistError, PlaybackState and
 * RepeatMode constant to a case number starting at 1. The static initializer fills them once, when
 * the class is first touched. Constants not listed keep the default 0, so a lookup for them
 * matches no numbered case.
 */
package com.mivorio.dev526925.app504111;

final class AudioEnumSwitchMapAlt {

    /**
     * Example: if SHUFFLE has ordinal 1, playOrderSwitchMap[1] holds 2; the number depends only on
     * the order written here.
     */
    static final int[] playOrderSwitchMap = new int[PlayOrder.values().length];
    static final int[] playlistErrorSwitchMap;
    static final int[] playbackStateSwitchMap;
    static final int[] repeatModeSwitchMap;

    static {
        // Each entry sits in its own try, so a constant removed from the enum after this class was
        // built only leaves a 0. Class initialization still completes instead of failing on
        // NoSuchFieldError.
        try {
            playOrderSwitchMap[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex) { }
        try {
            playOrderSwitchMap[PlayOrder.SHUFFLE.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex) { }
        playlistErrorSwitchMap = new int[PlaylistError.values().length];
        try {
            playlistErrorSwitchMap[PlaylistError.ERROR_SAVING.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex) { }
        try {
            playlistErrorSwitchMap[PlaylistError.ERROR_LOADING.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex) { }
        try {
            playlistErrorSwitchMap[PlaylistError.ERROR_EXPANDING.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex) { }
        // Preparing through Paused map to 1 to 4 in the order written here, not in enum order.
        playbackStateSwitchMap = new int[PlaybackState.values().length];
        try {
            playbackStateSwitchMap[PlaybackState.Preparing.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex) { }
        try {
            playbackStateSwitchMap[PlaybackState.Stopped.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex) { }
        try {
            playbackStateSwitchMap[PlaybackState.Playing.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex) { }
        try {
            playbackStateSwitchMap[PlaybackState.Paused.ordinal()] = 4;
        }
        catch (NoSuchFieldError ex) { }
        repeatModeSwitchMap = new int[RepeatMode.values().length];
        try {
            repeatModeSwitchMap[RepeatMode.OFF.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex) { }
        try {
            repeatModeSwitchMap[RepeatMode.ONE_TRACK.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex) { }
        try {
            repeatModeSwitchMap[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex) { }
    }
}
