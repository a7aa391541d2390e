/*
 * Forwards every scroll event to an optional delegate and, when scrolling stops, does exposure
 * work for one ExposureTrack. On each idle state it first sends the track's exposure if its
 * exposure percentage is reached and at least 500 ms have passed since the track's prevTime. It
 * then reads the visible range from a LinearLayoutManager, flags exactly the items in that range
 * as exposed, and resets prevTime to now.
 */
package com.quanoto.modules.statistics.track;

import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.collections.CollectionUtils;

import java.util.List;

@Deprecated
public class HorizontalRecyclerViewExposure extends RecyclerView.OnScrollListener {

    /**
     * Optional delegate that receives both callbacks before this class handles them.
     */
    public RecyclerView.OnScrollListener scrollListener;
    public ExposureTrack exposureTrack;

    static {
        ReportUtil.addClassCallTime(-906681048);
    }

    /**
     * Clamps both positions into 0..size-1 and raises last to first if it ends up smaller. Example
     * with 5 items: first -1 (the value returned when nothing is visible) and last 7 become 0 and
     * 4, so all five are flagged. With first 3 and last 1, the range becomes 3..3.
     */
    public final void updateExposure(int firstItem, int lastItem) {
        if (exposureTrack == null) {
            return;
        }
        List<ExposureItem> data = exposureTrack.getExContent();
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        int size = data.size();

        int mFirstItem = firstItem < 0 ? 0 : (firstItem >= size ? size - 1 : firstItem);
        int mLastItem = lastItem < 0 ? 0 : (lastItem >= size ? size - 1 : lastItem);
        mLastItem = mFirstItem > mLastItem ? mFirstItem : mLastItem;
        for (int i = 0; i < size; i++) {
            data.get(i).exposure = i >= mFirstItem && i <= mLastItem;
        }
        // Restarts the 500 ms window that the next idle state measures against.
        exposureTrack.setPrevTime(SystemClock.elapsedRealtime());
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(recyclerView, newState);
        }
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // The send happens before the visible range is recomputed below.
                if (exposureTrack != null && exposureTrack.getAchieveExposurePercent()) {
                    long currentTime = SystemClock.elapsedRealtime();
                    long prevTime = exposureTrack.getPrevTime();
                    // elapsedRealtime is monotonic, so the difference is unaffected by wall-clock
                    // changes.
                    if ((currentTime - prevTime) >= 500) {
                        ExposureTrack.Companion.sendExposure(null, exposureTrack);
                    }
                }
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager and passes this check; any other
                // manager, or none, throws.
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                    int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                    updateExposure(firstItem, lastItem);
                } else {
                    throw new IllegalStateException("Unknown layout manager!");
                }
                break;

        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (scrollListener != null) {
            scrollListener.onScrolled(recyclerView, dx, dy);
        }
    }
}
