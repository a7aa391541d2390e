/*
 * Exposes a user's open id, nickname and integer follow and special-follow states, each state both
 * readable and settable.
 */
package com.quanoto.modules.seeding.follow;

public interface FollowableUser {
    int getFollowStatus();

    String getNickName();

    String getOpenId();

    int getSpecialFollowStatus();

    void setFollowStatus(int i);

    void setSpecialFollowStatus(int i);
}
