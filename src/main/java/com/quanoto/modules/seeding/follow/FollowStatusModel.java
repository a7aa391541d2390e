/*
 * Serializable pair of follow and special-follow status codes, with static helpers that copy both
 * codes between models and map raw codes to the type codes sent with change events.
 */
package com.quanoto.modules.seeding.follow;

import java.io.Serializable;

public class FollowStatusModel implements Serializable {

    private static final long serialVersionUID = 4518488295912413512L;

    private int followStatus;

    private int specialFollowStatus;

    /**
     * Does nothing when either argument is null; otherwise both codes move from old into new_.
     */
    public static void copy(FollowStatusModel new_, FollowStatusModel old) {
        if (new_ == null || old == null) {
            return;
        }
        new_.setFollowStatus(old.getFollowStatus());
        new_.setSpecialFollowStatus(old.getSpecialFollowStatus());
    }

    /**
     * Status 0 or -1 gives 2, anything else gives 1; e.g. 3 gives 1.
     */
    public static int getFollowType(int followStatus) {
        if (followStatus == 0 || followStatus == -1) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Status 0 gives 4, anything else gives 3.
     */
    public static int getSpecialFollowType(int specialFollowType) {
        if (specialFollowType == 0) {
            return 4;
        } else {
            return 3;
        }
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public int getSpecialFollowStatus() {
        return specialFollowStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setSpecialFollowStatus(int specialFollowStatus) {
        this.specialFollowStatus = specialFollowStatus;
    }
}
