/*
 * Serializable user record that a follow feature can use through FollowableUser: an open id, a
 * nickname, a profile photo, a status text, a follow status and a list of article image strings.
 * Most members just store and return values. The special follow status is not stored at all.
 */
package com.quanoto.modules.seeding.idea.model.novel;

import com.quanoto.modules.seeding.follow.FollowableUser;

import java.io.Serializable;
import java.util.List;

public class NovelUserVo implements FollowableUser, Serializable {
    private static final long serialVersionUID = -7848045719251624814L;
    private String openid;
    private String profilePhoto;
    private String nickName;
    private String personalStatus;
    /**
     * Stored as given and returned unchanged by getFollowStatus; no range is checked.
     */
    private int followStatus;

    private List<String> articleImageList;

    @Override
    public String getOpenId() {
        // The interface getter delegates to the lowercase getOpenid, so both names return the same
        // field.
        return getOpenid();
    }

    @Override
    public int getSpecialFollowStatus() {
        // Always 0, and the matching setter discards its argument, so a value set through the
        // interface is never read back.
        return 0;
    }

    @Override
    public void setSpecialFollowStatus(int specialFollowStatus) {

    }

    public List<String> getArticleImageList() {
        return articleImageList;
    }

    @Override
    public int getFollowStatus() {
        return followStatus;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPersonalStatus() {
        return personalStatus;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setArticleImageList(List<String> articleImageList) {
        this.articleImageList = articleImageList;
    }

    @Override
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPersonalStatus(String personalStatus) {
        this.personalStatus = personalStatus;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }
}
