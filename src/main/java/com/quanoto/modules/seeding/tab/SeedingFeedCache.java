package com.quanoto.modules.seeding.tab;

import com.quanoto.modules.brick.adapter.BaseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Gang page's feed as it was last loaded (a page's feeds replace the ones before). */
public final class SeedingFeedCache {
    private static List<BaseItem> sFeeds = Collections.emptyList();

    private SeedingFeedCache() {
    }

    public static synchronized void cacheFeeds(List<BaseItem> feeds) {
        sFeeds = feeds == null ? Collections.<BaseItem>emptyList() : new ArrayList<>(feeds);
    }
}
