package com.mivorio.dev526925.app504111;

/**
 * Where an animated banner slides out to.
 */
enum SlideDirection {
	/**
	 * Passed to AnimatedBanner.showAnimated, which hides the banner once it slides out.
	 */
	UP, DOWN
}
