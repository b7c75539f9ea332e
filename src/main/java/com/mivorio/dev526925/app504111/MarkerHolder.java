/*
 * Holds one shared PrivateConstructorMarker, built through its package-visible byte constructor.
 */
package com.mivorio.dev526925.app504111;

final class MarkerHolder {
    public static final PrivateConstructorMarker INSTANCE = new PrivateConstructorMarker((byte) 0);
}
