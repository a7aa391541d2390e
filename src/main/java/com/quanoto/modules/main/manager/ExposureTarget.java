package com.quanoto.modules.main.manager;

import android.view.View;

import com.quanoto.modules.statistics.track.ExposureTrack;

/**
 * A view and the exposure track that it shows, handed to {@link ExposureManager#addTarget}.
 */
public class ExposureTarget {

    public final View view;
    public final ExposureTrack track;

    public ExposureTarget(View view, ExposureTrack track) {
        this.view = view;
        this.track = track;
    }
}
