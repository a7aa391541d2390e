/*
 * User row in search results that also serves as a FollowableUser. The follow status, special
 * follow status, follower count and article count are stored on this object, while the nickname
 * and openid are read from the wrapped SeedingUserInfo. mChangedItemType lets a caller switch the
 * row to another item type.
 */
package com.quanoto.modules.seeding.search.result.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.follow.FollowableUser;
import com.quanoto.modules.seeding.search.result.viewholder.SeedingSearchUserViewHolder;

public class UserWithFeedSimples implements BaseItem, FollowableUser {
    private static final long serialVersionUID = -9208118241065520213L;
    //follow status
    private int followStatus;
    //follow count
    private int followerCount;
    /**
     * Kept separately from followStatus; the FollowableUser interface reads and writes both.
     */
    private int specialFollowStatus;

    private SeedingUserInfo userInfo;
    private int articleCount;
    /**
     * -1 means no override; any other value is returned as the item type.
     */
    public int mChangedItemType = -1;

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public SeedingUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(SeedingUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int getFollowStatus() {
        return followStatus;
    }

    @Override
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    @Override
    public int getSpecialFollowStatus() {
        return specialFollowStatus;
    }

    @Override
    public void setSpecialFollowStatus(int specialFollowStatus) {
        this.specialFollowStatus = specialFollowStatus;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        // For example, setting mChangedItemType to 7 makes this return 7, and leaving it at -1
        // gives SeedingSearchUserViewHolder.userItemType.
        return mChangedItemType == -1 ? SeedingSearchUserViewHolder.userItemType : mChangedItemType;
    }

    @Override
    public String getNickName() {
        // Returns null when no userInfo is set instead of throwing; getOpenId follows the same
        // rule.
        return userInfo == null ? null : userInfo.getNickName();
    }

    @Override
    public String getOpenId() {
        return userInfo == null ? null : userInfo.getOpenid();
    }
}
