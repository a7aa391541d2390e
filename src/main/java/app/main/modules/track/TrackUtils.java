package app.main.modules.track;

import app.main.modules.home.dynamic.stat.track.HomeTrackManager;

/**
 * Tracking of the Tangram home's cells.
 */
public class TrackUtils {

    /** New page data: the cells are reported again as they show. */
    public static void reset() {
        HomeTrackManager.getInstance().reset();
    }
}
