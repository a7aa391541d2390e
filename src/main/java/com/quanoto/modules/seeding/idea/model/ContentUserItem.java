/*
 * User row of a post, joining a SeedingUserInfo with follow state. It also implements
 * FollowableUser, so follow code can read the nickname and open id through it and write back the
 * follow and special-follow statuses. The nickname and open id are read through userInfo and come
 * back null while it is unset. Unlike the other content items shown, it returns a real item id.
 */
package com.quanoto.modules.seeding.idea.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.follow.FollowableUser;
import com.quanoto.modules.seeding.idea.viewholder.ContentUserViewHolder;

/**
 * 用户
 */
public class ContentUserItem implements BaseItem, FollowableUser {

    private static final long serialVersionUID = 2141253842192027377L;

    /**
     * getItemId returns it, and it stays null until setID is called.
     */
    private String ID;
    private SeedingUserInfo userInfo;
    /**
     * Both statuses start at 0 and change only through the FollowableUser setters.
     */
    private int followStatus;
    private int specialFollowStatus;

    // 是否展示底边的line
    private boolean showLine = true;
    // 是否开放 "楼中楼"
    private boolean supportBuildFloor;

    @Override
    public int getFollowStatus() {
        return followStatus;
    }

    @Override
    public String getItemId() {
        return ID;
    }

    @Override
    public int getItemType() {
        return ContentUserViewHolder.itemType;
    }

    @Override
    public String getNickName() {
        // Returns null instead of throwing when userInfo is unset; getOpenId does the same.
        if (userInfo == null) {
            return null;
        } else {
            return userInfo.getNickName();
        }
    }

    @Override
    public String getOpenId() {
        if (userInfo == null) {
            return null;
        } else {
            return userInfo.getOpenid();
        }
    }

    @Override
    public int getSpecialFollowStatus() {
        return specialFollowStatus;
    }

    public SeedingUserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public boolean isSupportBuildFloor() {
        return supportBuildFloor;
    }

    @Override
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    @Override
    public void setSpecialFollowStatus(int specialFollowStatus) {
        this.specialFollowStatus = specialFollowStatus;
    }

    public void setSupportBuildFloor(boolean supportBuildFloor) {
        this.supportBuildFloor = supportBuildFloor;
    }

    public void setUserInfo(SeedingUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
