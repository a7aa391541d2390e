package com.quanoto.spring.model.track;

import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Exposure of a list's rows: the page hands one track per row, in row order (null for a row that
 * is not tracked); when the list comes to rest, each tracked row in view is reported once.
 */
public class ExposureTracker {
    public String pageName;
    public String pageId;
    private final List<ExposureTrack> tracks = new ArrayList<ExposureTrack>();
    private final Set<Integer> reported = new HashSet<Integer>();
    private int firstVisible;
    private int lastVisible = -1;

    /** Adds the track of the next row. */
    public void track(ExposureTrack track) {
        tracks.add(track);
    }

    /** Notes the rows in view. */
    public void onScroll(AbsListView view) {
        firstVisible = view.getFirstVisiblePosition();
        lastVisible = view.getLastVisiblePosition();
    }

    /** At rest, reports the tracked rows in view that were not reported yet. */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }
        onScroll(view);
        for (int i = Math.max(firstVisible, 0); i <= lastVisible && i < tracks.size(); i++) {
            ExposureTrack track = tracks.get(i);
            if (track != null && reported.add(i)) {
                for (ExposureItem item : track.getExContent()) {
                    ExposureTrack.exposureTrack(track, item);
                }
            }
        }
    }
}
