/*
 * Holds one integer follow status with named values for self, none, single and mutual follow.
 * convertCheckStatus switches it between following and not following.
 */
package com.quanoto.modules.seeding.idea.model;

import java.io.Serializable;

public class FollowStatusModel implements Serializable {
    private static final long serialVersionUID = 4518488295912413512L;

    /**
     * SELF is below NO_FOLLOW, so convertCheckStatus treats it like no follow.
     */
    public static final int SELF = -1;
    public static final int NO_FOLLOW = 0;//无关注状态
    public static final int SINGLE_FOLLOW = 1;//单向关注
    public static final int DOUBLE_FOLLOW = 2;//相互关注

    private int followStatus;

    /**
     * 转换关注状态
     */
    public void convertCheckStatus() {
        // Any positive status becomes NO_FOLLOW, and anything else becomes SINGLE_FOLLOW. For
        // example, 2 becomes 0, 0 becomes 1 and -1 becomes 1, so a mutual follow never comes back
        // from this call.
        if (followStatus > NO_FOLLOW) {
            followStatus = NO_FOLLOW;
        } else {
            followStatus = SINGLE_FOLLOW;
        }
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

}
