/*
 * Serializable holder of three int values, one each for the default, follow and recommend feeds,
 * with plain getters and setters and no checks. SeedingInit holds one as its feedShowType, and
 * every value reads 0 until it is set.
 */
package com.quanoto.modules.seeding.init;

import java.io.Serializable;

public class FeedShowTypeBean implements Serializable {

    private static final long serialVersionUID = -7685852250315732390L;
    private int defaultFeed;
    private int followFeed;
    private int recommendFeed;

    public int getDefaultFeed() {
        return defaultFeed;
    }

    public int getFollowFeed() {
        return followFeed;
    }

    public int getRecommendFeed() {
        return recommendFeed;
    }

    public void setDefaultFeed(final int defaultFeed) {
        this.defaultFeed = defaultFeed;
    }

    public void setFollowFeed(final int followFeed) {
        this.followFeed = followFeed;
    }

    public void setRecommendFeed(final int recommendFeed) {
        this.recommendFeed = recommendFeed;
    }
}
