/*
 * One real-name record: owner and contact ids, name, ID number, phone, verification level, ID-card
 * image URLs, order ids, source and submission flags. The list adapter uses authId as the record's
 * identity, isDefault as its checked state and hasAuthLevel to decide full verification. Fields
 * are private with getters and setters, except buyType, isSelected, otherAuthTitle and authType,
 * which are public.
 */
package com.quanoto.modules.auth.model;

import java.io.Serializable;

public class NameAuthApi implements Serializable, Cloneable {
    /**
     * Fixed so serialized records stay readable after fields are added.
     */
    private static final long serialVersionUID = 5606067853141098729L;
    private String accountId;
    /**
     * Identity of the record; rows match by comparing this value, so two records with equal ids
     * both count as default.
     */
    private long authId;
    private String contactId;
    private String contactName;
    private boolean forceSubmit;
    private boolean forceSubmitPhoto;
    private String gorderId;
    /**
     * The adapter treats exactly 2 as full verification.
     */
    private int hasAuthLevel;
    private String idCardFrontUrl;
    private String idCardOppositeUrl;
    /**
     * Only one record per list is expected to be true after setDefault or syncDefault.
     */
    private boolean isDefault;
    private int needVerifyLevel;
    private String orderId;
    /**
     * phoneNo, realName and idCardNum start empty, not null, so callers can format them until a
     * setter passes null.
     */
    private String phoneNo = "";
    private String realName = "";
    private boolean secondAuth = false;//是否需要二次认证
    private String idCardNum = "";
    private int source;
    private String sourceDesc;
    public int buyType;
    public int isSelected;
    /**
     * When non-empty the adapter shows it as the row title and hides the default checkbox.
     */
    public String otherAuthTitle;
    public int authType;

    /**
     * Object.clone copies fields one by one; all fields here are primitives or Strings, so the
     * copy shares no mutable state.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAccountId() {
        return this.accountId;
    }

    public long getAuthId() {
        return this.authId;
    }

    public String getContactId() {
        return this.contactId;
    }

    public String getContactName() {
        return this.contactName;
    }

    public String getGorderId() {
        return this.gorderId;
    }

    public int getHasAuthLevel() {
        return this.hasAuthLevel;
    }

    public String getIdCardFrontUrl() {
        return this.idCardFrontUrl;
    }

    public String getIdCardNum() {
        return this.idCardNum;
    }

    public String getIdCardOppositeUrl() {
        return this.idCardOppositeUrl;
    }

    public int getNeedVerifyLevel() {
        return this.needVerifyLevel;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPhoneNo() {
        return this.phoneNo;
    }

    public String getRealName() {
        return this.realName;
    }

    public int getSource() {
        return this.source;
    }

    public String getSourceDesc() {
        return this.sourceDesc;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public boolean isForceSubmit() {
        return this.forceSubmit;
    }

    public boolean isForceSubmitPhoto() {
        return this.forceSubmitPhoto;
    }

    public boolean isSecondAuth() {
        return this.secondAuth;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAuthId(long authId) {
        this.authId = authId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setForceSubmit(boolean forceSubmit) {
        this.forceSubmit = forceSubmit;
    }

    public void setForceSubmitPhoto(boolean forceSubmitPhoto) {
        this.forceSubmitPhoto = forceSubmitPhoto;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    public void setHasAuthLevel(int hasAuthLevel) {
        this.hasAuthLevel = hasAuthLevel;
    }

    public void setIdCardFrontUrl(String idCardFrontUrl) {
        this.idCardFrontUrl = idCardFrontUrl;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public void setIdCardOppositeUrl(String idCardOppositeUrl) {
        this.idCardOppositeUrl = idCardOppositeUrl;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setNeedVerifyLevel(int needVerifyLevel) {
        this.needVerifyLevel = needVerifyLevel;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSecondAuth(boolean secondAuth) {
        this.secondAuth = secondAuth;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSourceDesc(String sourceDesc) {
        this.sourceDesc = sourceDesc;
    }
}
