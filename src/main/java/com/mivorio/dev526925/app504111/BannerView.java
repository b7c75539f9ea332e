package com.mivorio.dev526925.app504111;

/**
 * The view a banner network shows its ad in; no network here fills one.
 */
final class BannerView {
}
