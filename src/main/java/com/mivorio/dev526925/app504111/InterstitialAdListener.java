/*
 * Relays Google Mobile Ads interstitial events to InterstitialAdManager. Successful and failed
 * loads both refresh the manager's loading state, and a failure also drops the interstitial and
 * starts the fallback load. On close, the interstitial is dropped and, if a context was saved and
 * audio resumption was requested, audio is restored. The saved context is then cleared and the
 * manager resumes.
 */
package com.mivorio.dev526925.app504111;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener {
    final InterstitialAdManager manager;

    InterstitialAdListener(InterstitialAdManager interstitialAdManager) {
        this.manager = interstitialAdManager;
    }

    @Override
    public final void onAdLoaded() {
        this.manager.updateLoadingState();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        this.manager.updateLoadingState();
        // The reference is cleared before loadFallback, so the fallback starts with no stale
        // interstitial.
        this.manager.interstitial = null;
        this.manager.loadFallback();
    }

    @Override
    public final void onAdClosed() {
        this.manager.interstitial = null;
        Context context = InterstitialHelperBase.adContext;
        if (context != null) {
            if (InterstitialHelperBase.resumeAudio) {
                InterstitialHelperBase.restoreAfterAd(context);
                if (InterstitialHelperBase.pausedAudioItem != null) {
                    // Asks AudioService to resume the saved item only if it is paused; the item is
                    // cleared afterwards so a later close does not replay it.
                    Intent intent = new Intent("com.mivorio.dev526925.app504111.audio.action.PLAY_IF_PAUSED", null, context, AudioService.class);
                    intent.putExtra("com.mivorio.dev526925.app504111.extra.AUDIO_ITEM", InterstitialHelperBase.pausedAudioItem);
                    context.startService(intent);
                    InterstitialHelperBase.pausedAudioItem = null;
                } else {
                    // With no saved item, only the paused flag is reset.
                    InterstitialHelperBase.audioPaused = false;
                }
            }
        }
        // Cleared even when no context was saved, so the next ad starts from a clean state.
        InterstitialHelperBase.adContext = null;
        this.manager.resumeAfterAd();
    }
}
