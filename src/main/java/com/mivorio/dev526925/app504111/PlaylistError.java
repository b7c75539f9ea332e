/*
 * The three ways a playlist operation can fail: saving, loading and expanding.
 */
package com.mivorio.dev526925.app504111;

/**
 * Playlist errors.
 */
enum PlaylistError {
	ERROR_SAVING,
	ERROR_LOADING,
	ERROR_EXPANDING
}
