package com.quanoto.modules.track.h5;

import com.quanoto.modules.track.config.TrackConfig;

/**
 * Whether H5 pages take their kpm from the H5 store (the pushed track config's kpmByStore, which
 * the pages also ask for through the "trackKpmByStore" bridge call).
 */
public class H5TrackUtils {

    private H5TrackUtils() {
    }

    public static boolean isH5TrackEnabled() {
        return TrackConfig.isKpmByStoreEnabled();
    }
}
