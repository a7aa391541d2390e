/*
 * Event object extending BaseEvent that carries a user's info and follow status; both fields start
 * null and are set only through the setters.
 */
package com.quanoto.modules.seeding.idea;

import com.quanoto.modules.event.BaseEvent;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.follow.FollowStatusModel;

/**
 * 经验详情页事件
 */
public class IdeaEvent extends BaseEvent {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible while the field set stays the
     * same.
     */
    private static final long serialVersionUID = 5977214059249837159L;
    private SeedingUserInfo seedingUserInfo;
    private FollowStatusModel followStatus;

    public FollowStatusModel getFollowStatus() {
        return followStatus;
    }

    public SeedingUserInfo getSeedingUserInfo() {
        return seedingUserInfo;
    }

    public void setFollowStatus(FollowStatusModel followStatus) {
        this.followStatus = followStatus;
    }

    public void setSeedingUserInfo(SeedingUserInfo seedingUserInfo) {
        this.seedingUserInfo = seedingUserInfo;
    }
}
