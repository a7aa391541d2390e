package com.quanoto.modules.netlive.model.feed.enc;

/**
 * The head (TYPE_TITLE) or the foot (TYPE_CHECK_MORE, "see more", which opens the feed of that
 * live type) of one live type's rooms on the live feed's home.
 */
public class LiveSectionModel implements LiveFeedType {
    private static final long serialVersionUID = 1L;

    private final int viewType;
    private final int liveType;
    private final int location;

    public LiveSectionModel(int viewType, int liveType, int location) {
        this.viewType = viewType;
        this.liveType = liveType;
        this.location = location;
    }

    public int getLiveType() {
        return liveType;
    }

    public int getLocation() {
        return location;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
