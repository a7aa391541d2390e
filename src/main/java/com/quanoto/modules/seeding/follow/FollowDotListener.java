/*
 * Callbacks that FollowView hands to both its follow button and its special-follow icon, each call
 * carrying the list position and the user concerned; SpecialFollowView fires specialFollowClickDot
 * just before sending its request.
 */
package com.quanoto.modules.seeding.follow;

public interface FollowDotListener {
    void followClickDot(int position, FollowableUser followableUser);

    void cancelFollowClickDot(int position, FollowableUser followableUser);

    void giveUpCancelFollowClickDot(int position, FollowableUser followableUser);

    void otherAreaClickDot(int position, FollowableUser followableUser);

    void cancelFollowResponseDot(int position, FollowableUser followableUser);

    /**
     * @param isSpecialFollow 点击后的状态
     */
    void specialFollowClickDot(boolean isSpecialFollow, int position, FollowableUser followableUser);

}
