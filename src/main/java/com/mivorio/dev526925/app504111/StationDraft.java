/*
 * Mutable holder for one station while it is being parsed. Name, url, genre and description start
 * as empty strings and items as an empty list; the byte constructor gives code outside this class
 * access to the private one.
 */
package com.mivorio.dev526925.app504111;

import java.util.ArrayList;
import java.util.List;

final class StationDraft {
    final StationParser owner;
    String name;
    String url;
    String genre;
    String description;
    List items;

    private StationDraft(StationParser parser) {
        this.owner = parser;
        this.name = "";
        this.url = "";
        this.genre = "";
        this.description = "";
        this.items = new ArrayList();
    }

    StationDraft(StationParser parser, byte b) {
        this(parser);
    }
}
