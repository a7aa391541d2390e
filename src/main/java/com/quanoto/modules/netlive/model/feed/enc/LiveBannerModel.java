/*
 * Wraps one LiveRecView as a banner row of the live feed: it reports TYPE_LIVE_BANNER as its view
 * type and forwards picture, live type, count text, duration, title and room id to the wrapped
 * view, while location keeps the position given at construction.
 */
package com.quanoto.modules.netlive.model.feed.enc;

import com.quanoto.modules.netlive.model.feed.LiveDurationUnit;
import com.quanoto.modules.netlive.model.feed.LiveRecView;

/** A room of the live feed as its big picture: the picture, its state, viewers and title; opens the room. */
public class LiveBannerModel implements LiveFeedType {
    private static final long serialVersionUID = 1L;

    private final LiveRecView liveRecView;
    private final int location;

    /**
     * liveRecView must not be null, because every forwarding getter dereferences it.
     */
    public LiveBannerModel(LiveRecView liveRecView, int location) {
        this.liveRecView = liveRecView;
        this.location = location;
    }

    public LiveRecView getLiveRecView() {
        return liveRecView;
    }

    public int getLocation() {
        return location;
    }

    public String getImageUrl() {
        return liveRecView.getImageUrl();
    }

    public int getLiveType() {
        return liveRecView.getLiveType();
    }

    public String getCountStr() {
        return liveRecView.getCountStr();
    }

    public LiveDurationUnit getLiveDuration() {
        return liveRecView.getLiveDuration();
    }

    public String getTitle() {
        return liveRecView.getTitle();
    }

    public long getRoomId() {
        return liveRecView.getRoomId();
    }

    @Override
    public int getViewType() {
        return TYPE_LIVE_BANNER;
    }
}
