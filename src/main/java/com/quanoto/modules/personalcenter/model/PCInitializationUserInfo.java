/*
 * Serializable user profile for personal-center initialization that exposes its fields in two
 * ways: plain getters and setters, and the PersonalCenterInfo getters prefixed with PC. Each PC
 * getter returns its backing field directly, except getPCIsDefaultAvatar, which turns the boolean
 * into 1 or 0. vipTip, vipTipIconLinkUrl, depositOrderNotice and the black-card bean have no PC
 * getter.
 */
package com.quanoto.modules.personalcenter.model;

import java.io.Serializable;

import personalcenter2.PersonalCenterInfo;

public class PCInitializationUserInfo implements Serializable, PersonalCenterInfo {

    private static final long serialVersionUID = 7582437943381274786L;

    /**
     * Stored as a boolean, but reported through the interface as an int flag.
     */
    private boolean isDefaultAvatar;
    private boolean isVip;

    private int nameAuthCount;

    private int userVipType;
    private String headImgUrl;
    private String nickname;
    private String phoneNum;
    private String userName;
    private String vipTip;
    private String vipTipIconLinkUrl;
    private String depositOrderNotice;
    /**
     * Black-card view data held as PersonalCenterModel's nested bean; only the plain getter and
     * setter expose it.
     */
    private PersonalCenterModel.PersonalCenterBlackCardViewBean personalCenterBlackCardInfo;

	public String getHeadImgUrl() {
		return headImgUrl;
	}

    public boolean getIsDefaultAvatar() {
        return isDefaultAvatar;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public int getNameAuthCount() {
        return nameAuthCount;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The interface getters read the same fields as the plain getters, so one setter call updates
     * both views.
     */
    @Override
    public String getPCHeadImgUrl() {
        return headImgUrl;
    }

    /**
     * Converts the flag for the interface: true gives 1 and false gives 0. getIsDefaultAvatar
     * still returns the raw boolean.
     */
    @Override
    public int getPCIsDefaultAvatar() {
        return isDefaultAvatar ? 1 : 0;
    }

    @Override
    public boolean getPCIsVip() {
        return isVip;
    }

    @Override
    public int getPCNameAuthCount() {
        return nameAuthCount;
    }

    @Override
    public String getPCNickName() {
        return nickname;
    }

    @Override
    public String getPCPhoneNum() {
        return phoneNum;
    }

    @Override
    public String getPCUserName() {
        return userName;
    }

    @Override
    public int getPCUserVipType() {
        return userVipType;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserVipType() {
        return userVipType;
    }

    public String getVipTip() {
        return vipTip;
    }

    public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

    public void setIsDefaultAvatar(boolean isDefaultAvatar) {
        this.isDefaultAvatar = isDefaultAvatar;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setNameAuthCount(int nameAuthCount) {
        this.nameAuthCount = nameAuthCount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserVipType(int userVipType) {
        this.userVipType = userVipType;
    }

    public void setVipTip(String vipTip) {
        this.vipTip = vipTip;
    }

    public String getVipTipIconLinkUrl() {
        return vipTipIconLinkUrl;
    }

    public void setVipTipIconLinkUrl(String vipTipIconLinkUrl) {
        this.vipTipIconLinkUrl = vipTipIconLinkUrl;
    }

    public String getDepositOrderNotice() {
        return depositOrderNotice;
    }

    public void setDepositOrderNotice(String depositOrderNotice) {
        this.depositOrderNotice = depositOrderNotice;
    }

    public PersonalCenterModel.PersonalCenterBlackCardViewBean getPersonalCenterBlackCardInfo() {
        return personalCenterBlackCardInfo;
    }

    public void setPersonalCenterBlackCardInfo(PersonalCenterModel.PersonalCenterBlackCardViewBean personalCenterBlackCardInfo) {
        this.personalCenterBlackCardInfo = personalCenterBlackCardInfo;
    }
}
