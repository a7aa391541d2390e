package lib.app.track.exposure.inject;

import com.quanoto.modules.statistics.track.ExposureTrack;

/**
 * A ViewPager adapter whose pages are tracked: gives the track of the page at a position.
 */
public interface ExposurePagerListener {
    ExposureTrack getExposureTrack(int position);
}
