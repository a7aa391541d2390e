package com.quanoto.modules.netlive.model.feed.enc;

import java.util.ArrayList;
import java.util.List;

/** A page of the live feed as its rows, and whether more rooms (of the type, or of the home) follow. */
public class LivePageInfoResultModel {
    private final List<LiveFeedType> liveFeedTypes = new ArrayList<>();
    private boolean hasMore;
    private boolean hasMoreHome;

    public List<LiveFeedType> getLiveFeedTypes() {
        return liveFeedTypes;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMoreHome() {
        return hasMoreHome;
    }

    public void setHasMoreHome(boolean hasMoreHome) {
        this.hasMoreHome = hasMoreHome;
    }
}
