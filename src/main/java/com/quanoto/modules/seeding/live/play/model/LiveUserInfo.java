/*
 * Extends SeedingUserInfo with an int subscribe status, an int living value and a String
 * likeUserId, each with a direct getter and setter.
 */
package com.quanoto.modules.seeding.live.play.model;

import com.quanoto.modules.seeding.SeedingUserInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LiveUserInfo extends SeedingUserInfo {

    private int subscribeStatus;
    // 是否处于直播中
    private int living;

    private String likeUserId;

    static {
        ReportUtil.addClassCallTime(1686915512);
    }

    public String getLikeUserId() {
        return likeUserId;
    }

    public int getLiving() {
        return living;
    }

    public int getSubscribeStatus() {
        return subscribeStatus;
    }

    public void setLikeUserId(String likeUserId) {
        this.likeUserId = likeUserId;
    }

    public void setLiving(int living) {
        this.living = living;
    }

    public void setSubscribeStatus(int subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }
}
