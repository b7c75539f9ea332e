package com.mivorio.dev526925.app504111;

/**
 * Stand-in for the interstitial ad manager of the Google Mobile Ads SDK, which is not linked:
 * it never loads an interstitial.
 */
final class InterstitialAdManager {
	Object interstitial;

	void updateLoadingState() {
	}

	void loadFallback() {
	}

	void resumeAfterAd() {
	}
}
