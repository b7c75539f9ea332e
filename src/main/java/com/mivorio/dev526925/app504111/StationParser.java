package com.mivorio.dev526925.app504111;

/**
 * Reads radio stations; a StationDraft collects one station's fields while it is read.
 */
final class StationParser {
}
