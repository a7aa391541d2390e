package com.quanoto.modules.track.stats;

/**
 * Stand-in for the statistics SDK's page reporter (an analytics hook): the slice video page reports
 * the video it shows (its page_id as JSON) here; nothing is recorded or sent.
 */
public final class TrackStats {

    private TrackStats() {
    }

    public static void report(String params) {
    }
}
