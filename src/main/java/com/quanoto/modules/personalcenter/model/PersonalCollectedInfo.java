/*
 * Serializable profile snapshot with avatar, nickname, gender, a default-avatar flag, baby details
 * and two preference lists, moved in and out through plain accessors. Baby details reuse
 * PersonalInfo.BabyInfo, so changes to that nested class affect both types. Nothing links
 * preferenceIdList to preferenceList; each is set and read on its own.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.spring.model.user.UserPreference;

import java.io.Serializable;
import java.util.List;

public class PersonalCollectedInfo implements Serializable {
    /**
     * Fixed stream id; changing it makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 4146246014372407245L;
    private PersonalInfo.BabyInfo appBabyInfo;
    private String avatarQuanoto;
    private int gender;
    /**
     * Held as an int, not a boolean; getIsDefaultAvatar returns the stored number unchanged.
     */
    private int isDefaultAvatar;
    private String nicknameQuanoto;
    private List<String> preferenceIdList;
    /**
     * Starts at -1 instead of 0, so a new instance reports -1 from getCurrentTab until
     * setCurrentTab runs.
     */
    private int currentTab = -1;
    private List<UserPreference> preferenceList;

    static {
        ReportUtil.addClassCallTime(-460490450);
    }

    public PersonalInfo.BabyInfo getAppBabyInfo() {
        return this.appBabyInfo;
    }

    public String getAvatarQuanoto() {
        return this.avatarQuanoto;
    }

    public int getCurrentTab() {
        return this.currentTab;
    }

    public int getGender() {
        return this.gender;
    }

    public int getIsDefaultAvatar() {
        return this.isDefaultAvatar;
    }

    public String getNicknameQuanoto() {
        return this.nicknameQuanoto;
    }

    public List<String> getPreferenceIdList() {
        return this.preferenceIdList;
    }

    public List<UserPreference> getPreferenceList() {
        return this.preferenceList;
    }

    public void setAppBabyInfo(PersonalInfo.BabyInfo appBabyInfo) {
        this.appBabyInfo = appBabyInfo;
    }

    public void setAvatarQuanoto(String avatarQuanoto) {
        this.avatarQuanoto = avatarQuanoto;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsDefaultAvatar(int isDefaultAvatar) {
        this.isDefaultAvatar = isDefaultAvatar;
    }

    public void setNicknameQuanoto(String nicknameQuanoto) {
        this.nicknameQuanoto = nicknameQuanoto;
    }

    public void setPreferenceIdList(List<String> preferenceIdList) {
        this.preferenceIdList = preferenceIdList;
    }

    public void setPreferenceList(List<UserPreference> preferenceList) {
        this.preferenceList = preferenceList;
    }
}
