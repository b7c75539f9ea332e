/*
 * Holds one shared PrivateConstructorMarkerTwo, built through its package-visible byte
 * constructor.
 */
package com.mivorio.dev526925.app504111;

final class MarkerHolderTwo {
    public static final PrivateConstructorMarkerTwo INSTANCE = new PrivateConstructorMarkerTwo((byte) 0);
}
