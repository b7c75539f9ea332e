/*
 * Keeps one instance per banner network in static fields, so every AdRotator object and every
 * activity work on the same set. Each field stays null until an instance is assigned. onShowAll,
 * onHideAll and destroyAll pass activity lifecycle events to whichever networks exist, always in
 * the same fixed order and skipping nulls, so an activity can call them before any banner is
 * created. As an AdCallback, an instance supplies fallback networks: resetFallbackIndex restarts
 * the sequence, and getNextFallbackNetwork advances the shared index, points the chosen banner
 * back at this rotator and inflates it into the holder view.
 */
package com.mivorio.dev526925.app504111;

import android.app.Activity;
import android.view.View;

public final class AdRotator implements AdCallback {
    /**
     * Every lifecycle method below null-checks each network field before calling it, so any of
     * these may still be unset.
     */
    private static BannerNetworkOne networkOne;
    private static BannerNetworkTwo networkTwo;
    private static BannerNetworkThree networkThree;
    private static BannerNetworkFour networkFour;
    private static EmptyAdNetworkOne emptyNetworkOne;
    private static BannerNetworkFive networkFive;
    private static LeadBoltBanner leadBolt;
    private static BannerNetworkSix networkSix;
    private static EmptyAdNetworkFour emptyNetworkFour;
    private static BannerNetworkSeven networkSeven;
    private static EmptyAdNetworkFive emptyNetworkFive;
    private static BannerNetworkEight networkEight;
    private static EmptyAdNetworkThree emptyNetworkThree;
    private static EmptyAdNetworkTwo emptyNetworkTwo;
    private static BannerNetworkNine networkNine;
    /**
     * Shared by all AdRotator instances because it is static; resetFallbackIndex sets it to 0, and
     * each getNextFallbackNetwork call with a non-null holder raises it by one.
     */
    private static int currentFallbackIndex;
    /**
     * This is a compile-time constant false, so the LeadBolt branch in getNextFallbackNetwork is
     * not taken and the bound computed below is 9.
     */
    private static final boolean leadBoltEnabled = false;
    private static final boolean debugEnabled = false;
    private static int slot1 = -1;
    private static int slot2 = -1;
    private static int slot3 = -1;
    private static int slot4 = -1;
    private static int slot5 = -1;
    private static int slot6 = -1;
    private static int slot7 = 0;
    private static int slot8 = -1;
    private static int slot9 = -1;
    private static int slot10 = -1;
    private static int slot11 = -1;
    private static int slot12 = -1;
    private static int slot13 = -1;
    private static int slot14 = -1;
    private static int slot15 = -1;
    private static int slot16 = -1;
    private static int slot17 = -1;
    private static int slot18 = -1;
    private static int slot19 = -1;
    private static int slot20 = -1;
    private static int slot21 = -1;
    private static int slot22 = -1;
    private static int slot23 = -1;
    private static int slot24 = -1;
    private static int slot25 = -1;
    private static int slot26 = -1;
    private static int slot27 = -1;
    private static int slot28 = -1;
    private static int slot29 = -1;
    private static int slot30 = -1;
    private static boolean rotationEnabled = false;
    /**
     * Inclusive upper bound of the index scan in getNextFallbackNetwork.
     */
    private static final int maxFallbackIndex;

    static {
        // With leadBoltEnabled false this is max(0, 9) = 9; with true it would be max(1, 9), still
        // 9.
        maxFallbackIndex = Math.max(leadBoltEnabled ? 1 : 0, 9);
    }

    /**
     * The null checks let this run safely before any network is created; networks are visited in
     * field declaration order.
     */
    static void onShowAll(Activity activity) {
        if (networkOne != null) {
            networkOne.onShow(activity);
        }
        if (networkTwo != null) {
            networkTwo.onShow(activity);
        }
        if (networkThree != null) {
            networkThree.onShow(activity);
        }
        if (networkFour != null) {
            networkFour.onShow(activity);
        }
        if (emptyNetworkOne != null) {
            emptyNetworkOne.onShow(activity);
        }
        if (networkFive != null) {
            networkFive.onShow(activity);
        }
        if (leadBolt != null) {
            leadBolt.onShow(activity);
        }
        if (networkSix != null) {
            networkSix.onShow(activity);
        }
        if (emptyNetworkFour != null) {
            emptyNetworkFour.onShow(activity);
        }
        if (networkSeven != null) {
            networkSeven.onShow(activity);
        }
        if (emptyNetworkFive != null) {
            emptyNetworkFive.onShow(activity);
        }
        if (networkEight != null) {
            networkEight.onShow(activity);
        }
        if (emptyNetworkThree != null) {
            emptyNetworkThree.onShow(activity);
        }
        if (emptyNetworkTwo != null) {
            emptyNetworkTwo.onShow(activity);
        }
        if (networkNine != null) {
            networkNine.onShow(activity);
        }
    }

    static void checkNetworks() {
        if (networkOne != null) {
            BannerNetworkOne network = networkOne;
        }
        if (networkTwo != null) {
            BannerNetworkTwo network = networkTwo;
        }
        if (networkThree != null) {
            BannerNetworkThree network = networkThree;
        }
        if (networkFour != null) {
            BannerNetworkFour network = networkFour;
        }
        if (emptyNetworkOne != null) {
            EmptyAdNetworkOne network = emptyNetworkOne;
        }
        if (networkFive != null) {
            BannerNetworkFive network = networkFive;
        }
        if (leadBolt != null) {
            LeadBoltBanner network = leadBolt;
        }
        if (networkSix != null) {
            BannerNetworkSix network = networkSix;
        }
        if (emptyNetworkFour != null) {
            EmptyAdNetworkFour network = emptyNetworkFour;
        }
        if (networkSeven != null) {
            BannerNetworkSeven network = networkSeven;
        }
        if (emptyNetworkFive != null) {
            EmptyAdNetworkFive network = emptyNetworkFive;
        }
        if (networkEight != null) {
            BannerNetworkEight network = networkEight;
        }
        if (emptyNetworkThree != null) {
            EmptyAdNetworkThree network = emptyNetworkThree;
        }
        if (emptyNetworkTwo != null) {
            EmptyAdNetworkTwo network = emptyNetworkTwo;
        }
        if (networkNine != null) {
            BannerNetworkNine network = networkNine;
        }
    }

    /**
     * Mirrors onShowAll, calling onHide on each existing network in the same order.
     */
    static void onHideAll(Activity activity) {
        if (networkOne != null) {
            networkOne.onHide(activity);
        }
        if (networkTwo != null) {
            networkTwo.onHide(activity);
        }
        if (networkThree != null) {
            networkThree.onHide(activity);
        }
        if (networkFour != null) {
            networkFour.onHide(activity);
        }
        if (emptyNetworkOne != null) {
            emptyNetworkOne.onHide(activity);
        }
        if (networkFive != null) {
            networkFive.onHide(activity);
        }
        if (leadBolt != null) {
            leadBolt.onHide(activity);
        }
        if (networkSix != null) {
            networkSix.onHide(activity);
        }
        if (emptyNetworkFour != null) {
            emptyNetworkFour.onHide(activity);
        }
        if (networkSeven != null) {
            networkSeven.onHide(activity);
        }
        if (emptyNetworkFive != null) {
            emptyNetworkFive.onHide(activity);
        }
        if (networkEight != null) {
            networkEight.onHide(activity);
        }
        if (emptyNetworkThree != null) {
            emptyNetworkThree.onHide(activity);
        }
        if (emptyNetworkTwo != null) {
            emptyNetworkTwo.onHide(activity);
        }
        if (networkNine != null) {
            networkNine.onHide(activity);
        }
    }

    static void checkNetworksAgain() {
        if (networkOne != null) {
            BannerNetworkOne network = networkOne;
        }
        if (networkTwo != null) {
            BannerNetworkTwo network = networkTwo;
        }
        if (networkThree != null) {
            BannerNetworkThree network = networkThree;
        }
        if (networkFour != null) {
            BannerNetworkFour network = networkFour;
        }
        if (emptyNetworkOne != null) {
            EmptyAdNetworkOne network = emptyNetworkOne;
        }
        if (networkFive != null) {
            BannerNetworkFive network = networkFive;
        }
        if (leadBolt != null) {
            LeadBoltBanner network = leadBolt;
        }
        if (networkSix != null) {
            BannerNetworkSix network = networkSix;
        }
        if (emptyNetworkFour != null) {
            EmptyAdNetworkFour network = emptyNetworkFour;
        }
        if (networkSeven != null) {
            BannerNetworkSeven network = networkSeven;
        }
        if (emptyNetworkFive != null) {
            EmptyAdNetworkFive network = emptyNetworkFive;
        }
        if (networkEight != null) {
            BannerNetworkEight network = networkEight;
        }
        if (emptyNetworkThree != null) {
            EmptyAdNetworkThree network = emptyNetworkThree;
        }
        if (emptyNetworkTwo != null) {
            EmptyAdNetworkTwo network = emptyNetworkTwo;
        }
        if (networkNine != null) {
            BannerNetworkNine network = networkNine;
        }
    }

    /**
     * Calls onDestroy on each existing network. The static fields are not reset here, so the same
     * instances stay referenced and receive any later onShowAll or onHideAll calls.
     */
    static void destroyAll(Activity activity) {
        if (networkOne != null) {
            networkOne.onDestroy(activity);
        }
        if (networkTwo != null) {
            networkTwo.onDestroy(activity);
        }
        if (networkThree != null) {
            networkThree.onDestroy(activity);
        }
        if (networkFour != null) {
            networkFour.onDestroy(activity);
        }
        if (emptyNetworkOne != null) {
            emptyNetworkOne.onDestroy(activity);
        }
        if (networkFive != null) {
            networkFive.onDestroy(activity);
        }
        if (leadBolt != null) {
            leadBolt.onDestroy(activity);
        }
        if (networkSix != null) {
            networkSix.onDestroy(activity);
        }
        if (emptyNetworkFour != null) {
            emptyNetworkFour.onDestroy(activity);
        }
        if (networkSeven != null) {
            networkSeven.onDestroy(activity);
        }
        if (emptyNetworkFive != null) {
            emptyNetworkFive.onDestroy(activity);
        }
        if (networkEight != null) {
            networkEight.onDestroy(activity);
        }
        if (emptyNetworkThree != null) {
            emptyNetworkThree.onDestroy(activity);
        }
        if (emptyNetworkTwo != null) {
            emptyNetworkTwo.onDestroy(activity);
        }
        if (networkNine != null) {
            networkNine.onDestroy(activity);
        }
    }

    static void clearAll() {
    }

    @Override
    public final void resetFallbackIndex() {
        currentFallbackIndex = 0;
    }

    @Override
    public final void getNextFallbackNetwork(Activity parent, View adHolder) {
        // With a null holder nothing happens: no network is chosen and the index is not advanced.
        if (adHolder != null) {
            AnimatedBanner network = null;
            // The index is raised and stored before the scan, so each call starts one step further
            // along. After a reset, the first call scans from 1 and the second from 2. Once the
            // stored index passes maxFallbackIndex (9), the loop body does not run and network
            // stays null.
            int index = currentFallbackIndex + 1;
            currentFallbackIndex = index;
            for (; index <= maxFallbackIndex; index++) {
                if (leadBoltEnabled && index == -1) {
                    if (leadBolt == null) {
                        leadBolt = new LeadBoltBanner();
                    }
                    network = leadBolt;
                    break;
                }
            }
            if (network != null) {
                // The callback and the fallback flag are set before inflation, so both are already
                // in place when onInflated runs.
                network.callback = this;
                network.isFallback = true;
            }
            if (network != null) {
                // The network's layout id is inflated into adHolder; when AdViews.inflate returns
                // null, onInflated is skipped.
                View view = AdViews.inflate(adHolder, network.getLayoutId());
                if (view != null) {
                    network.onInflated(parent, view);
                }
            }
        }
    }
}
