package com.mivorio.dev526925.app504111;

/**
 * Told when an activity is chosen; returns true when it handles the choice itself.
 */
interface OnChooseActivityListener {
	boolean onChooseActivity();
}
