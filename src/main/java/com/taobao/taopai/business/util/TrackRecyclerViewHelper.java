package com.taobao.taopai.business.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Exposure tracking of a linear list: once scrolling has settled, each item that is visible and
 * not yet reported by this helper is handed to the callback, one position at a time.
 */
public class TrackRecyclerViewHelper {

    public interface HelperCallback {
        void onTrack(int position);

        int getDataSize();
    }

    private final HelperCallback callback;
    private final LinearLayoutManager layoutManager;
    private final Set<Integer> tracked = new HashSet<>();
    private boolean dataPrepared = true;

    public TrackRecyclerViewHelper(HelperCallback callback, LinearLayoutManager layoutManager) {
        this.callback = callback;
        this.layoutManager = layoutManager;
    }

    /**
     * The list is the one the layout manager lays out; positions are read from the layout manager.
     */
    public TrackRecyclerViewHelper(HelperCallback callback, LinearLayoutManager layoutManager,
                                   RecyclerView recyclerView) {
        this(callback, layoutManager);
    }

    /**
     * While the list's data is still loading nothing is reported; once it is there, what is visible
     * is reported at once.
     */
    public void setDataPrepared(boolean prepared) {
        dataPrepared = prepared;
        if (prepared) {
            trackExposureOfItemWhenIDLE();
        }
    }

    public void trackExposureOfItemWhenIDLE() {
        if (!dataPrepared || callback == null || layoutManager == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            return;
        }
        int size = callback.getDataSize();
        for (int position = Math.max(first, 0); position <= last && position < size; position++) {
            if (tracked.add(position)) {
                callback.onTrack(position);
            }
        }
    }
}
