package com.quanoto.modules.track.exposure;

import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.List;

/**
 * A view that hands its exposure tracks over when it comes onto the window
 * (ExposureTracker.bindProvider).
 */
public interface ExposureProvider {

    /**
     * @return the tracks of what the view shows now; they are timed while the view is visible.
     */
    List<ExposureTrack> onViewAttachedToWindow();
}
