/*
 * Describes one user in the contacts list together with their feeds, follow state and counters. It
 * serves at once as a list item, an adapter item and a followable user. The FollowableUser getters
 * read the nickname and open id from the nested userInfo and return null when userInfo is absent.
 * Follow and special-follow status are held directly and can be changed in place through their
 * setters.
 */
package com.quanoto.modules.seeding.contacts.model;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import app.ui.corner.ListItem;
import com.quanoto.modules.seeding.follow.FollowableUser;
import com.quanoto.modules.seeding.tab.model.SeedingUserInfo;

import java.util.List;

/**
 * 通信录的用户
 **/
public class ContactListModel implements BaseItem, ListItem, FollowableUser {
    private static final long serialVersionUID = -5817945547003267074L;

    /**
     * Values for modelType; the setter accepts any int, and nothing here checks it against these
     * three.
     */
    public static final int TYPE_DISCOVERY_FRIEND = 1; // 发现更多好友
    public static final int TYPE_CONTACT_FRIEND = 2; // 通信录联系人
    public static final int TYPE_FOCUS_USER = 3;  // 关注用户

    private SeedingUserInfo userInfo;
    private List<ContactFeedModel> feeds;
    private int followStatus;
    private int modelType;
    private int articleCount;
    private int likedCount;
    private boolean useOldStyle;
    private int followerCount;
    private int officialCount;
    private int specialFollowStatus;

    public int getArticleCount() {
        return articleCount;
    }

    public List<ContactFeedModel> getFeeds() {
        return feeds;
    }

    @Override
    public int getFollowStatus() {
        return followStatus;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    @Override
    public String getItemId() {
        // No item id is provided, so every instance returns null.
        return null;
    }

    @Override
    public int getItemType() {
        // Every instance reports the same item type, the negated id of the author info layout
        // resource.
        return -R.layout.idea_author_info_layout;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public int getModelType() {
        return modelType;
    }

    @Override
    public String getNickName() {
        // Returns null instead of throwing when userInfo has not been set.
        return userInfo == null ? null : userInfo.getNickName();
    }

    public int getOfficialCount() {
        return officialCount;
    }

    @Override
    public String getOpenId() {
        // Reads getOpenid from userInfo under the same null guard as getNickName.
        return userInfo == null ? null : userInfo.getOpenid();
    }

    @Override
    public int getSpecialFollowStatus() {
        return specialFollowStatus;
    }

    public SeedingUserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isUseOldStyle() {
        return useOldStyle;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public void setFeeds(List<ContactFeedModel> feeds) {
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

    public void setUserInfo(SeedingUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
