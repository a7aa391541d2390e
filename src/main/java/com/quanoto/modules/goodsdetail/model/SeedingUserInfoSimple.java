/*
 * Serializable bean for a short user profile: open id, photo, gender, a blackcard int, nickname
 * and status. Every private field has a plain getter and setter that store and return the value
 * unchanged. The two int fields default to 0 and the strings default to null until they are set.
 */
package com.quanoto.modules.goodsdetail.model;

import java.io.Serializable;

public class SeedingUserInfoSimple implements Serializable {


    private static final long serialVersionUID = -7356911785526647809L;
    private String openid;
    private String profilePhoto;
    private int gender;
    /**
     * Kept as an int, not a boolean. The accessors pass through any value unchanged.
     */
    private int blackcard;
    private String nickName;
    private String personalStatus;


    public int getBlackcard() {
        return blackcard;
    }

    public int getGender() {
        return gender;
    }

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

    public void setBlackcard(int blackcard) {
        this.blackcard = blackcard;
    }

    public void setGender(int gender) {
        this.gender = gender;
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
