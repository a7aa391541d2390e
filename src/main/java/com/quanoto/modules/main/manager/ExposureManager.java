package com.quanoto.modules.main.manager;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.exposure.ExposureTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Exposure of one page's list rows. The page hands over one track per adapter position, in order
 * ({@link #track}, null for a row that is not tracked), and forwards its list's scroll callbacks;
 * each row view on screen is bound to the track of the position it shows, and
 * {@link ExposureTracker} times it (sent when the row leaves the screen after 500 ms or more).
 * Views that know their own track are added as targets. Tracks without a page type or id get {@link #type} and {@link #id}.
 */
public class ExposureManager {

    /**
     * The page type that the tracks report as their current page.
     */
    public String type;

    /**
     * The page id that the tracks report, given to tracks that carry none.
     */
    public String id;

    private final List<ExposureTrack> tracks = new ArrayList<>();
    private final Map<View, ExposureTrack> boundRows = new WeakHashMap<>();
    private final Map<View, ExposureTrack> targets = new WeakHashMap<>();

    /**
     * The track of the next adapter position.
     */
    public void track(ExposureTrack track) {
        tracks.add(withType(track));
    }

    public void addTarget(ExposureTarget target) {
        if (target == null || target.view == null) {
            return;
        }
        ExposureTrack track = withType(target.track);
        targets.put(target.view, track);
        ExposureTracker.setExposureTrack(target.view, track);
    }

    public void onScroll(AbsListView view) {
        if (view == null) {
            return;
        }
        int headers = view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0;
        int first = view.getFirstVisiblePosition();
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            int position = first + i - headers;
            ExposureTrack track = position >= 0 && position < tracks.size() ? tracks.get(position) : null;
            // A recycled row shows another position now: its old track ends, the new one starts.
            if (!boundRows.containsKey(child) || boundRows.get(child) != track) {
                boundRows.put(child, track);
                ExposureTracker.setExposureTrack(child, track);
            }
        }
        ExposureTracker.checkExposure(view);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            onScroll(view);
        }
    }

    /**
     * Ends every exposure that runs (each is sent if it was seen long enough) and forgets the
     * tracks, for a list that is loaded again.
     */
    public void reset() {
        for (View view : new ArrayList<>(boundRows.keySet())) {
            ExposureTracker.setExposureTrack(view, null);
        }
        for (View view : new ArrayList<>(targets.keySet())) {
            ExposureTracker.setExposureTrack(view, null);
        }
        boundRows.clear();
        targets.clear();
        tracks.clear();
    }

    private ExposureTrack withType(ExposureTrack track) {
        if (track != null && TextUtils.isEmpty(track.getType())) {
            track.setType(type);
        }
        if (track != null && TextUtils.isEmpty(track.getId())) {
            track.setId(id);
        }
        return track;
    }
}
