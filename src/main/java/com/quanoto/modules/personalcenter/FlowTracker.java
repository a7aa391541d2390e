package com.quanoto.modules.personalcenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.track.TrackUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Exposure of the personal-centre feed. The rows mark themselves for exposure when bound; attach
 * makes the page's exposure tracking run once when the list is attached and again each time a
 * scroll comes to rest, so rows scrolled into view are reported.
 */
public final class FlowTracker {

    public static final FlowTracker INSTANCE = new FlowTracker();

    private final Map<RecyclerView, Boolean> attached = new WeakHashMap<>();

    private FlowTracker() {
    }

    /**
     * Safe to call again for the same list: the scroll listener is added once per RecyclerView.
     */
    public void attach(final Fragment fragment, RecyclerView recyclerView) {
        if (fragment == null || recyclerView == null) {
            return;
        }
        track(fragment.getActivity());
        if (attached.containsKey(recyclerView)) {
            return;
        }
        attached.put(recyclerView, Boolean.TRUE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.isAdded()) {
                    track(fragment.getActivity());
                }
            }
        });
    }

    private static void track(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            TrackUtils.trackExposure(activity);
        }
    }
}
