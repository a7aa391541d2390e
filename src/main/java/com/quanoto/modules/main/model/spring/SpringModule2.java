package com.quanoto.modules.main.model.spring;

import com.quanoto.modules.statistics.track.ExposureTrack;

/**
 * An item of a home/tab list: every module the list adapter can show (SpringModule and its
 * subclasses, the C-section models) answers its display type and its tracking data.
 */
public interface SpringModule2 extends SpringItem {

    /** The list view type of the item. */
    int getQuanotoType();

    void setQuanotoType(int quanotoType);

    int getStyleType();

    void setStyleType(int styleType);

    String getBiMark();

    ExposureTrack getExposureTrack();
}
