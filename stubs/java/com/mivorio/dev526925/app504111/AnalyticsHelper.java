package com.mivorio.dev526925.app504111;

/**
 * Stand-in for the analytics service the About dialog starts, which is not linked:
 * it starts nothing and collects nothing.
 */
final class AnalyticsHelper {
	static void init() {
	}
}
