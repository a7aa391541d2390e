/*
 * Serializable model of the profile data gathered from the user: avatar, nickname, gender, avatar
 * kind, chosen preference IDs with their full UserPreference entries, baby details and a tab
 * index. The baby details reuse the nested PersonalInfo.BabyInfo type, so changes there affect
 * both models.
 */
package com.quanoto.spring.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * 个人资料收集
 */
public class PersonalCollectedInfo implements Serializable {

    // 是系统头像
    public final static int DEFAULT_AVATAR = 1;
    // 非系统头像
    public final static int NO_DEFAULT_AVATAR = 0;

    private static final long serialVersionUID = 4146246014372407245L;

    // 头像地址
    private String avatarQuanoto;
    // 性别： 0=未设置 1=男 2=女
    private int gender;
    // 是否使用系统头像 1= 系统头像 0= 自定义照片
    private int isDefaultAvatar;
    // 昵称
    private String nicknameQuanoto;
    // 喜好标签ID
    private List<String> preferenceIdList;
    // 宝宝信息
    private PersonalInfo.BabyInfo appBabyInfo;

    /**
     * Kept beside preferenceIdList with no syncing; setting one leaves the other as it was, so
     * callers must update both.
     */
    private List<UserPreference> preferenceList;

    /**
     * Starts at -1 rather than 0, so an instance whose tab was never set can be told apart from
     * one set to 0.
     */
    private int currentTab = -1;

    public PersonalInfo.BabyInfo getAppBabyInfo() {
        return appBabyInfo;
    }

    public void setAppBabyInfo(PersonalInfo.BabyInfo appBabyInfo) {
        this.appBabyInfo = appBabyInfo;
    }

    public String getAvatarQuanoto() {
        return avatarQuanoto;
    }

    public void setAvatarQuanoto(String avatarQuanoto) {
        this.avatarQuanoto = avatarQuanoto;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Compared with DEFAULT_AVATAR (1) and NO_DEFAULT_AVATAR (0) above; any other value is stored
     * as given.
     */
    public int getIsDefaultAvatar() {
        return isDefaultAvatar;
    }

    public void setIsDefaultAvatar(int isDefaultAvatar) {
        this.isDefaultAvatar = isDefaultAvatar;
    }

    public String getNicknameQuanoto() {
        return nicknameQuanoto;
    }

    public void setNicknameQuanoto(String nicknameQuanoto) {
        this.nicknameQuanoto = nicknameQuanoto;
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

    public void setPreferenceList(List<UserPreference> preferenceList) {
        this.preferenceList = preferenceList;
    }
}
