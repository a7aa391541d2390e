/*
 * Holds the data a collection step gathers about a user: avatar, nickname, gender, current tab, a
 * default-avatar flag, baby info and preferences. All members are plain getters and setters with
 * no checks. The baby info reuses the nested type from PersonalInfo.
 */
package com.quanoto.modules.personal.model;

import com.quanoto.spring.model.user.UserPreference;

import java.io.Serializable;
import java.util.List;

public class PersonalCollectedInfo implements Serializable {
    private static final long serialVersionUID = 4146246014372407245L;

    /**
     * Named values 0 and 1. The class never compares isDefaultAvatar with them, and the setter
     * stores any int.
     */
    public static final int NO_DEFAULT_AVATAR = 0;
    public static final int DEFAULT_AVATAR = 1;

    private String avatarQuanoto;
    private String nicknameQuanoto;
    private int gender;
    /**
     * Starts at -1 instead of the int default 0, so a value of -1 means setCurrentTab has not been
     * called, and 0 stays a distinct, real value.
     */
    private int currentTab = -1;
    private int isDefaultAvatar;
    /**
     * Reuses PersonalInfo.BabyInfo, so any change to that nested class also changes what this
     * object carries and serializes.
     */
    private PersonalInfo.BabyInfo appBabyInfo;
    /**
     * Kept apart from preferenceList below; no code links the two, so their lengths and contents
     * can disagree.
     */
    private List<String> preferenceIdList;
    private List<UserPreference> preferenceList;

    public String getAvatarQuanoto() {
        return avatarQuanoto;
    }

    public void setAvatarQuanoto(String avatarQuanoto) {
        this.avatarQuanoto = avatarQuanoto;
    }

    public String getNicknameQuanoto() {
        return nicknameQuanoto;
    }

    public void setNicknameQuanoto(String nicknameQuanoto) {
        this.nicknameQuanoto = nicknameQuanoto;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public int getIsDefaultAvatar() {
        return isDefaultAvatar;
    }

    public void setIsDefaultAvatar(int isDefaultAvatar) {
        this.isDefaultAvatar = isDefaultAvatar;
    }

    public PersonalInfo.BabyInfo getAppBabyInfo() {
        return appBabyInfo;
    }

    public void setAppBabyInfo(PersonalInfo.BabyInfo appBabyInfo) {
        this.appBabyInfo = appBabyInfo;
    }

    public List<String> getPreferenceIdList() {
        return preferenceIdList;
    }

    public void setPreferenceIdList(List<String> preferenceIdList) {
        this.preferenceIdList = preferenceIdList;
    }

    public List<UserPreference> getPreferenceList() {
        return preferenceList;
    }

    public void setPreferenceList(List<UserPreference> list) {
        this.preferenceList = list;
    }
}
