/*
 * Wraps a LiveRecView with an int location and a load-more flag as a LiveFeedType entry that
 * reports view type 3, the same value LiveRecView returns.
 */
package com.quanoto.modules.netlive.model.feed.enc;

import com.quanoto.modules.netlive.model.feed.LiveRecView;

@SuppressWarnings("WeakerAccess")
public class HorizontalGoodsModel implements LiveFeedType {

    private static final long serialVersionUID = 1849513168458176418L;

    private int location;
    private LiveRecView liveRecView;
    /**
     * Starts true, so isShouldLoadMore returns true for a new model until setShouldLoadMore(false)
     * is called.
     */
    private boolean mShouldLoadMore = true;

    public LiveRecView getLiveRecView() {
        return liveRecView;
    }

    public int getLocation() {
        return location;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    public boolean isShouldLoadMore() {
        return mShouldLoadMore;
    }

    public void setLiveRecView(LiveRecView liveRecView) {
        this.liveRecView = liveRecView;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setShouldLoadMore(boolean mShouldLoadMore) {
        this.mShouldLoadMore = mShouldLoadMore;
    }
}
