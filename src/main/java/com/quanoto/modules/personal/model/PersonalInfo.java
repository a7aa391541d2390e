/*
 * Holds a user's profile: avatar, nickname, intro, gender, account ids, phone binding fields, baby
 * info and skin types. Two nested Serializable classes hold the baby data and the skin-type
 * entries. Almost every accessor passes values through unchanged. The two exceptions are
 * getPhoneNum, which formats a non-empty number, and hasPhoneRedSpot, which reduces the stored int
 * to a boolean.
 */
package com.quanoto.modules.personal.model;

import android.text.TextUtils;

import com.quanoto.base.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class PersonalInfo implements Serializable {

    /**
     * gender is a raw int, and the setter does not limit it to these three values.
     */
    public static final int SEX_UNSET = 0;
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    /**
     * This is the only collect-status value named here. A BabyInfo whose collectStatus was never
     * set also reads 0.
     */
    public static final int COLLECT_NOT_COMPLETE = 0;

    private static final long serialVersionUID = -2172775068527809299L;

    private String avatarQuanoto;
    private String nicknameQuanoto;
    private String intro;
    private int gender;
    /**
     * Separate from phoneNum; getMobile returns it raw, while getPhoneNum formats its own field.
     */
    private String mobile;

    private String accountId;
    private String accountIdShow;

    private String phoneNum;
    private int phoneBindType;
    private int phoneRedSpot;

    private BabyInfo appBabyInfo;

    private boolean isBabyInfoShow;
    private List<UserSkinTypeListBean> userSkinTypeList;

    public int getPhoneBindType() {
        return phoneBindType;
    }

    public void setPhoneBindType(int phoneBindType) {
        this.phoneBindType = phoneBindType;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either of those is returned unchanged.
     * Any other value goes through StringUtils.formatPhoneNumber. The field itself always keeps
     * the raw string, so getPhoneNum can differ from what setPhoneNum was given.
     */
    public String getPhoneNum() {
        if (!TextUtils.isEmpty(phoneNum)) {
            return StringUtils.formatPhoneNumber(phoneNum);
        }
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAccountIdShow() {
        return accountIdShow;
    }

    public void setAccountIdShow(String accountIdShow) {
        this.accountIdShow = accountIdShow;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getPhoneRedSpot() {
        return phoneRedSpot;
    }

    public void setPhoneRedSpot(int phoneRedSpot) {
        this.phoneRedSpot = phoneRedSpot;
    }

    /**
     * Only exactly 1 counts. For example, 0 or 2 gives false, so a new non-zero meaning for
     * phoneRedSpot would not show here.
     */
    public boolean hasPhoneRedSpot() {
        return phoneRedSpot == 1;
    }

    public BabyInfo getAppBabyInfo() {
        return appBabyInfo;
    }

    public void setAppBabyInfo(BabyInfo appBabyInfo) {
        this.appBabyInfo = appBabyInfo;
    }

    /**
     * The boolean getter uses a "getIs" prefix, unlike isFocus in UserSkinTypeListBean below.
     */
    public boolean getIsBabyInfoShow() {
        return isBabyInfoShow;
    }

    public void setIsBabyInfoShow(boolean isBabyInfoShow) {
        this.isBabyInfoShow = isBabyInfoShow;
    }

    public List<UserSkinTypeListBean> getUserSkinTypeList() {
        return userSkinTypeList;
    }

    public void setUserSkinTypeList(List<UserSkinTypeListBean> userSkinTypeList) {
        this.userSkinTypeList = userSkinTypeList;
    }

    /**
     * Must be Serializable, because Java serialization of a PersonalInfo with a non-null
     * appBabyInfo would otherwise throw NotSerializableException.
     */
    public static class BabyInfo implements Serializable{
        /**
         * hasBaby is a raw int, and its setter does not restrict it to these two values.
         */
        public static final int HAVE_BABY = 1;
        public static final int NO_HAVE_BABY = 0;

        private static final long serialVersionUID = 4362396059863039704L;

        /**
         * Kept as a string; nothing in this class parses or checks it as a date.
         */
        private String birthday;
        private int gender;
        private int hasBaby;
        private String nickname;
        private int collectStatus;

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getHasBaby() {
            return hasBaby;
        }

        public void setHasBaby(int hasBaby) {
            this.hasBaby = hasBaby;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getCollectStatus() {
            return collectStatus;
        }

        public void setCollectStatus(int collectStatus) {
            this.collectStatus = collectStatus;
        }
    }

    /**
     * One entry of the skin-type list. It is Serializable for the same reason as BabyInfo: the
     * outer class serializes the list.
     */
    public static class UserSkinTypeListBean implements Serializable {

        private static final long serialVersionUID = -2563335753647641704L;
        private int id;
        private String name;
        private boolean focus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Uses the standard "is" getter for a boolean, unlike the outer class's getIsBabyInfoShow.
         */
        public boolean isFocus() {
            return focus;
        }

        public void setFocus(boolean focus) {
            this.focus = focus;
        }
    }
}
