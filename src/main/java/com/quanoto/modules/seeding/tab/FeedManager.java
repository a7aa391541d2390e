package com.quanoto.modules.seeding.tab;

import seeding.SeedingCommentLoader;

/**
 * The community feed's shared data. Search links: the jump url that the community search's
 * suggestions gave a first-level keyword (SeedingView.putExtra keeps it in the loader's cache).
 */
public class FeedManager {

    /** The jump url remembered for the keyword, or null. */
    public static String getSearchLink(String keyword) {
        if (keyword == null) {
            return null;
        }
        Object link = SeedingCommentLoader.cache.get(keyword);
        return link instanceof String ? (String) link : null;
    }
}
