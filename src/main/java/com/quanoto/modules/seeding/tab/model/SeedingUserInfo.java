/*
 * Holds one user's profile for seeding lists, including the follow state needed by FollowableUser
 * and the images of the user's articles. It also keeps an exposure counter that rises each time it
 * is read.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.brick.adapter.BaseExposureItem;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.follow.FollowableUser;

import java.util.List;

/**
 * 用户信息
 */

public class SeedingUserInfo extends BaseExposureItem implements BaseItem, FollowableUser {
    private static final long serialVersionUID = -8038338519742086020L;
    private String account;
    private int blackcard;
    private String verifyDesc;
    private List<String> articleImageList;

    private int gender;
    private String id;
    private String nickName;
    private String openid;
    private String personalStatus;
    private String profilePhoto;
    private int followStatus;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public List<String> getArticleImageList() {
        return articleImageList;
    }

    public void setArticleImageList(List<String> articleImageList) {
        this.articleImageList = articleImageList;
    }

    public int getBlackcard() {
        return blackcard;
    }

    public void setBlackcard(int blackcard) {
        this.blackcard = blackcard;
    }

    public String getVerifyDesc() {
        return verifyDesc;
    }

    public void setVerifyDesc(String verifyDesc) {
        this.verifyDesc = verifyDesc;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String getOpenId() {
        // Delegates to getOpenid, so the interface and the bean getter always return the same
        // openid value.
        return getOpenid();
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getPersonalStatus() {
        return personalStatus;
    }

    public void setPersonalStatus(String personalStatus) {
        this.personalStatus = personalStatus;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    @Override
    public int getFollowStatus() {
        return followStatus;
    }

    @Override
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * Starts at 0 for each instance and changes only through getExposeNumIncrease.
     */
    private int exposeNum;

    //获取需要曝光的数量
    public int getExposeNumIncrease() {
        // Increments before returning, so the first call gives 1, the second gives 2, and so on;
        // every read raises the count.
        ++exposeNum;
        return exposeNum;
    }

    @Override
    public int getItemType() {
        // Returns the constant 0, not a layout resource id.
        return 0;
    }

    @Override
    public String getItemId() {
        // Uses the user id, which is null until setId has been called.
        return id;
    }

    @Override
    public void setSpecialFollowStatus(int specialFollowStatus) {

    }

    @Override
    public int getSpecialFollowStatus() {
        // Always 0, whatever was passed to setSpecialFollowStatus.
        return 0;
    }
}
