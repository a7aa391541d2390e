/*
 * A plain serializable bean for one promotion attached to a goods item: its title, content, flag
 * and link URL.
 */
package com.quanoto.meta.goodsdetail;

import java.io.Serializable;

public class GoodsPromotion implements Serializable {

    private String activityContent;
    /**
     * The flag is kept as a String and is never parsed into a boolean here.
     */
    private String activityFlag;
    private String activityTitle;
    private String activityUrl;

    public String getActivityContent() {
        return activityContent;
    }

    public String getActivityFlag() {
        return activityFlag;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    /**
     * All four accessors pass strings through unchanged, so null stays null.
     */
    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public void setActivityFlag(String activityFlag) {
        this.activityFlag = activityFlag;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
}
