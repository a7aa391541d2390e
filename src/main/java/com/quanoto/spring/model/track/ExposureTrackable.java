package com.quanoto.spring.model.track;

/**
 * A row that carries the exposure record reported when it is shown.
 */
public interface ExposureTrackable {

    ExposureTrack getExposureTrack();
}
