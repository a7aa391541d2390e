/*
 * Serializable list item that holds a user's info, a list of their feeds, an integer follow status
 * and a discovery-friend flag. Each field has a plain getter and setter with no checks, so a field
 * that was never set reads as null, 0 or false.
 */
package com.quanoto.modules.personalcenter.model;

import app.ui.corner.ListItem;
import com.quanoto.modules.seeding.contacts.model.ContactFeedModel;
import com.quanoto.modules.seeding.tab.model.SeedingUserInfo;

import java.io.Serializable;
import java.util.List;

public class FocusUserModel implements ListItem, Serializable {

    /**
     * Fixed id, so Java serialization checks saved instances against this value and not against a
     * computed one.
     */
    private static final long serialVersionUID = -5817945547003267074L;
    private List<ContactFeedModel> feeds;
    private SeedingUserInfo userInfo;
    /**
     * A plain int that this class does not check against any range.
     */
    private int followStatus;
    private boolean discoveryFriend;

    public List<ContactFeedModel> getFeeds() {
        return feeds;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public SeedingUserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isDiscoveryFriend() {
        return discoveryFriend;
    }

    public void setDiscoveryFriend(boolean discoveryFriend) {
        this.discoveryFriend = discoveryFriend;
    }

    public void setFeeds(List<ContactFeedModel> feeds) {
        this.feeds = feeds;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setUserInfo(SeedingUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
