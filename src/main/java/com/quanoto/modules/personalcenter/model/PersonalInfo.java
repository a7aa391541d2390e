/*
 * Serializable user profile with account ids, avatar, nickname, gender, intro, phone data, QR-code
 * entries, skin-type entries and baby details, plus three nested Serializable value classes for
 * the list and baby entries. Almost every accessor stores or returns its field unchanged;
 * getPhoneNum and hasPhoneRedSpot are the exceptions. The phone number is kept as set and
 * decrypted with AesCrypto under DEFAULT_KEY on every getPhoneNum call, with nothing cached,
 * falling back to the stored text when decryption throws. mobile, by contrast, is returned raw.
 */
package com.quanoto.modules.personalcenter.model;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.common.utils.AesCrypto;

import java.io.Serializable;
import java.util.List;

public class PersonalInfo implements Serializable {
    /**
     * Fixed stream id; changing it breaks deserialization of instances written before the change
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -2172775068527809299L;
    private String accountId;
    private String accountIdShow;
    private BabyInfo appBabyInfo;
    private String avatarQuanoto;
    private int gender;
    private String intro;
    private boolean isBabyInfoShow;
    private String mobile;
    private List<MyQrCodeBean> myQrCodeGWList;
    private String nicknameQuanoto;
    private int phoneBindType;
    /**
     * Holds whatever setPhoneNum received, not the decrypted number; reads go through getPhoneNum,
     * which decrypts.
     */
    private String phoneNum;
    /**
     * Raw marker value; hasPhoneRedSpot maps only 1 to true, while getPhoneRedSpot returns it
     * unchanged.
     */
    private int phoneRedSpot;
    private String userFeatureUrl;
    private List<UserSkinTypeListBean> userSkinTypeList;
    /**
     * Public fields with no accessors, read and written directly by callers and starting at null.
     */
    public String myPetString = null;
    public String myPetJumpUrl = null;

    static {
        // Runs once when the JVM initializes PersonalInfo; each nested class is initialized
        // separately, so its own static block runs only when that class is first initialized.
        ReportUtil.addClassCallTime(1094995255);
    }

    /**
     * Baby details embedded in PersonalInfo and in PersonalCollectedInfo. collectStatus, gender
     * and hasBaby are stored as ints and birthday as a String, returned exactly as set with no
     * parsing or range checks.
     */
    public static class BabyInfo implements Serializable {
        private static final long serialVersionUID = 4362396059863039704L;
        private String birthday;
        private int collectStatus;
        private int gender;
        private int hasBaby;
        private String nickname;

        static {
            ReportUtil.addClassCallTime(-654695535);
        }

        public String getBirthday() {
            return this.birthday;
        }

        public int getCollectStatus() {
            return this.collectStatus;
        }

        public int getGender() {
            return this.gender;
        }

        public int getHasBaby() {
            return this.hasBaby;
        }

        public String getNickname() {
            return this.nickname;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCollectStatus(int collectStatus) {
            this.collectStatus = collectStatus;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setHasBaby(int hasBaby) {
            this.hasBaby = hasBaby;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * One entry of myQrCodeGWList: two text parts and a target URL, each a String passed through
     * unchanged.
     */
    public static class MyQrCodeBean implements Serializable {
        private static final long serialVersionUID = -2421294805728024432L;
        private String leftDesc;
        private String rightDesc;
        private String targetUrl;

        static {
            ReportUtil.addClassCallTime(-2042143305);
        }

        public String getLeftDesc() {
            return this.leftDesc;
        }

        public String getRightDesc() {
            return this.rightDesc;
        }

        public String getTargetUrl() {
            return this.targetUrl;
        }

        public void setLeftDesc(String leftDesc) {
            this.leftDesc = leftDesc;
        }

        public void setRightDesc(String rightDesc) {
            this.rightDesc = rightDesc;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }
    }

    /**
     * One entry of userSkinTypeList. The isFocus field is read with isFocus() and written with
     * setFocus, so its JavaBeans property name is focus, not isFocus.
     */
    public static class UserSkinTypeListBean implements Serializable {
        private static final long serialVersionUID = -2563335753647641704L;
        private int id;
        private boolean isFocus;
        private String name;

        static {
            ReportUtil.addClassCallTime(115644477);
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public boolean isFocus() {
            return this.isFocus;
        }

        public void setFocus(boolean focus) {
            this.isFocus = focus;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    // Falls back to the raw value when decryption fails.
    private static String decryptPhoneNum(String str) {
        // Any Exception from AesCrypto.decrypt is caught and the input returned unchanged. A caller cannot
        // tell a failed call from a value that came back the same, and an Error still propagates.
        try {
            return AesCrypto.decrypt(str, AesCrypto.DEFAULT_KEY);
        } catch (Exception e) {
            return str;
        }
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getAccountIdShow() {
        return this.accountIdShow;
    }

    public BabyInfo getAppBabyInfo() {
        return this.appBabyInfo;
    }

    public String getAvatarQuanoto() {
        return this.avatarQuanoto;
    }

    public int getGender() {
        return this.gender;
    }

    public String getIntro() {
        return this.intro;
    }

    public boolean getIsBabyInfoShow() {
        return this.isBabyInfoShow;
    }

    public String getMobile() {
        return this.mobile;
    }

    public List<MyQrCodeBean> getMyQrCodeGWList() {
        return this.myQrCodeGWList;
    }

    public String getNicknameQuanoto() {
        return this.nicknameQuanoto;
    }

    public int getPhoneBindType() {
        return this.phoneBindType;
    }

    /**
     * TextUtils.isEmpty treats null and zero-length alike, so both come back as they are without
     * calling decrypt. Any other value is decrypted anew on each call; setPhoneNum(x) followed by
     * getPhoneNum() yields the decryption of x, or x itself when decryption throws.
     */
    public String getPhoneNum() {
        return TextUtils.isEmpty(this.phoneNum) ? this.phoneNum : decryptPhoneNum(this.phoneNum);
    }

    public int getPhoneRedSpot() {
        return this.phoneRedSpot;
    }

    public String getUserFeatureUrl() {
        return this.userFeatureUrl;
    }

    public List<UserSkinTypeListBean> getUserSkinTypeList() {
        return this.userSkinTypeList;
    }

    /**
     * Only the exact value 1 returns true; 0, 2 or -1 all give false.
     */
    public boolean hasPhoneRedSpot() {
        return this.phoneRedSpot == 1;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountIdShow(String accountIdShow) {
        this.accountIdShow = accountIdShow;
    }

    public void setAppBabyInfo(BabyInfo appBabyInfo) {
        this.appBabyInfo = appBabyInfo;
    }

    public void setAvatarQuanoto(String avatarQuanoto) {
        this.avatarQuanoto = avatarQuanoto;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsBabyInfoShow(boolean isBabyInfoShow) {
        this.isBabyInfoShow = isBabyInfoShow;
    }

    /**
     * Stored and later returned as given; unlike phoneNum, mobile goes through no decryption.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMyQrCodeGWList(List<MyQrCodeBean> myQrCodeGWList) {
        this.myQrCodeGWList = myQrCodeGWList;
    }

    public void setNicknameQuanoto(String nicknameQuanoto) {
        this.nicknameQuanoto = nicknameQuanoto;
    }

    public void setPhoneBindType(int phoneBindType) {
        this.phoneBindType = phoneBindType;
    }

    /**
     * Stores the argument as is; no encryption happens here, yet getPhoneNum decrypts what is
     * stored.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPhoneRedSpot(int phoneRedSpot) {
        this.phoneRedSpot = phoneRedSpot;
    }

    public void setUserFeatureUrl(String userFeatureUrl) {
        this.userFeatureUrl = userFeatureUrl;
    }

    public void setUserSkinTypeList(List<UserSkinTypeListBean> userSkinTypeList) {
        this.userSkinTypeList = userSkinTypeList;
    }
}
