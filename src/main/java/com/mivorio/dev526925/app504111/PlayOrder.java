package com.mivorio.dev526925.app504111;

/**
 * The order in which a playlist plays.
 */
enum PlayOrder {
	/**
	 * Saved playlists store the order by name, so renaming a constant breaks loading them.
	 */
	SEQUENTIAL,
	SHUFFLE
}
