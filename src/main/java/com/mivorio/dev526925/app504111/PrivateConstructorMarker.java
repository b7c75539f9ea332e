package com.mivorio.dev526925.app504111;

public final class PrivateConstructorMarker {
    private PrivateConstructorMarker() {
    }

    /**
     * The byte is ignored; it only gives this constructor a different signature.
     */
    PrivateConstructorMarker(byte b) {
        this();
    }
}
