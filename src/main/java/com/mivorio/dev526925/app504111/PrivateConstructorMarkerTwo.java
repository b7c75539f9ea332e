package com.mivorio.dev526925.app504111;

public final class PrivateConstructorMarkerTwo {
    private PrivateConstructorMarkerTwo() {
    }

    /**
     * The byte is ignored; it only gives this constructor a different signature.
     */
    PrivateConstructorMarkerTwo(byte b) {
        this();
    }
}
