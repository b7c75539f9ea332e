/*
 * Inert AnimatedBanner subclass. getLayoutId and getViewStubId return 0, which names no Android
 * resource, and show, showAnimated, onInflated and isEnabled return false. Placed in a banner
 * slot, it inflates nothing and claims no ad; calls it does not override go to the AnimatedBanner
 * base behaviour.
 */
package com.mivorio.dev526925.app504111;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class EmptyAdNetworkThree extends AnimatedBanner {
    @Override
    protected final int getLayoutId() {
        return 0;
    }

    @Override
    protected final int getViewStubId() {
        return 0;
    }

    @Override
    public final boolean showAnimated(Activity activity, ViewGroup destContainer, SlideDirection direction) {
        return false;
    }

    @Override
    protected final boolean onInflated(Activity activity, View view) {
        return false;
    }

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    public final boolean show(Activity currentActivity) {
        return false;
    }
}
