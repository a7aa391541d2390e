/*
 * Data for one contact entry in a list: user info, a list of feed items, follow and special-follow
 * states, several counts, a model type and an old-style flag. It serves as a list item, an adapter
 * item with a fixed item type, and a FollowableUser whose nickname and open id come from the
 * nested user info. Both return null while no user info is set. Getters and setters are plain
 * field access with no checks or defaults beyond Java's zero, false and null.
 */
package com.quanoto.modules.seeding.contact.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.contact.ContactFeedModel;
import com.quanoto.modules.seeding.follow.FollowableUser;

import java.util.List;

import app.ui.corner.ListItem;

public class ContactListModel implements ListItem, BaseItem, FollowableUser {
    private static final long serialVersionUID = -5817945547003267074L;
    private int articleCount;
    private List<ContactFeedModel> feeds;
    private int followStatus;
    private int followerCount;
    private int likedCount;
    private int modelType;
    private int officialCount;
    private int specialFollowStatus;
    private boolean useOldStyle;
    private SeedingUserInfo userInfo;

    public int getArticleCount() {
        return this.articleCount;
    }

    public List<ContactFeedModel> getFeeds() {
        return this.feeds;
    }

    @Override
    public int getFollowStatus() {
        return this.followStatus;
    }

    public int getFollowerCount() {
        return this.followerCount;
    }

    @Override
    public String getItemId() {
        // Every instance reports the same null id.
        return null;
    }

    @Override
    public int getItemType() {
        // Fixed type code shared by every instance, including ContactListModelB, which does not
        // override it.
        return -54654654;
    }

    public int getLikedCount() {
        return this.likedCount;
    }

    public int getModelType() {
        return this.modelType;
    }

    @Override
    public String getNickName() {
        // Delegates to the nested user info and stays null until setUserInfo supplies one.
        return this.userInfo == null ? null : this.userInfo.getNickName();
    }

    public int getOfficialCount() {
        return this.officialCount;
    }

    @Override
    public String getOpenId() {
        // Same delegation as getNickName, giving the open id of the nested user info or null.
        return this.userInfo == null ? null : this.userInfo.getOpenid();
    }

    @Override
    public int getSpecialFollowStatus() {
        return this.specialFollowStatus;
    }

    public SeedingUserInfo getUserInfo() {
        return this.userInfo;
    }

    public boolean isUseOldStyle() {
        return this.useOldStyle;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public void setFeeds(List<ContactFeedModel> feeds) {
        // Stores the caller's list itself rather than a copy, so later changes to that list show
        // through this model.
        this.feeds = feeds;
    }

    @Override
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setOfficialCount(int officialCount) {
        this.officialCount = officialCount;
    }

    @Override
    public void setSpecialFollowStatus(int specialFollowStatus) {
        this.specialFollowStatus = specialFollowStatus;
    }

    public void setUseOldStyle(boolean useOldStyle) {
        this.useOldStyle = useOldStyle;
    }

    public void setUserInfo(SeedingUserInfo seedingUserInfo) {
        // Both FollowableUser name getters read from this object, so replacing it changes what
        // they return.
        this.userInfo = seedingUserInfo;
    }
}
