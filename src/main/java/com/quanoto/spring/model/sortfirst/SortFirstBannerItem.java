/*
 * Holds one activity banner entry, with its title, banner image address and link, as a row of the
 * first-level sort page.
 */
package com.quanoto.spring.model.sortfirst;

/**
 * 一级分类页--活动信息
 */
public class SortFirstBannerItem extends SortFirstGridItem {

    private static final long serialVersionUID = 2997754539499754919L;

    // 活动标题
    private String activityName;
    // 活动Banner
    private String activityBannerUrl;
    // 活动连接
    private String activityUrl;

    /**
     * Tags each instance with TYPE_BANNER, value 3 in SortFirstGridItem, so code that branches on
     * getType can tell banners from other rows; setType stays public, so the tag can still be
     * changed later.
     */
    public SortFirstBannerItem() {
        setType(TYPE_BANNER);
    }

    public String getActivityBannerUrl() {
        return activityBannerUrl;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityBannerUrl(String activityBannerUrl) {
        this.activityBannerUrl = activityBannerUrl;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
}
