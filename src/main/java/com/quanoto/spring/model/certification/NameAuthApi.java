/*
 * Serializable, cloneable record for one real-name authentication entry, tied to an account and to
 * an order by accountId, orderId and gorderId. It holds the name, ID number, photo paths and two
 * level numbers: the level that is needed (needVerifyLevel) and the level the entry already has
 * (hasAuthLevel). The AUTHENTICATION_LEVEL constants give the 0 to 2 scale described for
 * hasAuthLevel. Nothing in this class compares the two levels, so callers decide whether one
 * satisfies the other.
 */
package com.quanoto.spring.model.certification;

import java.io.Serializable;

public class NameAuthApi implements Serializable, Cloneable {
    /**
     * The scale rises with the data required: 0 needs nothing, 1 needs name and ID number, and 2
     * needs uploaded photos.
     */
    public static final int AUTHENTICATION_LEVEL_NEED_NOTHING = 0;//不需要认证信息
    public static final int AUTHENTICATION_LEVEL_HAS_ID_AND_NAME = 1;//需要填写姓名和身份证
    public static final int AUTHENTICATION_LEVEL_PHOTO_UPLOADED = 2;//需要上传照片
    private static final long serialVersionUID = 5606067853141098729L;
    private String accountId;

    /**
     * A primitive long, so an entry built without setAuthId reads 0.
     */
    private long authId;
    /**
     * 真实姓名
     */
    private String realName = "";
    /**
     * 身份证号码
     */
    private String idCardNum = "";
    /**
     * 正面照文件在图片服务器上相对路径
     */
    private String idCardFrontUrl;
    /**
     * 背面照文件在图片服务器上相对路径
     */
    private String idCardOppositeUrl;
    /**
     * 是否默认选择
     */
    private boolean isDefault;
    /**
     * A boxed Integer, so it stays null until set. Unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer contactId;

    private String contactName;

    private String gorderId;

    private String orderId;
    /**
     * 需要的认证级别
     */
    private int needVerifyLevel;
    /**
     * 是否强制要求提交照片
     */
    private boolean forceSubmitPhoto;
    /**
     * 拥有的认证级别：0、不需要认证信息；1、需要填写姓名和身份证；2、需要上传照片
     */
    private int hasAuthLevel;

    private boolean secondAuth = false;

    /**
     * Object.clone makes a shallow field copy: the clone shares the same String and Integer
     * objects, which cannot change. Implementing Cloneable is what lets super.clone succeed
     * instead of throwing CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAccountId() {
        return accountId;
    }

    public long getAuthId() {
        return authId;
    }

    public Integer getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public String getGorderId() {
        return gorderId;
    }

    public int getHasAuthLevel() {
        return hasAuthLevel;
    }

    public String getIdCardFrontUrl() {
        return idCardFrontUrl;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public String getIdCardOppositeUrl() {
        return idCardOppositeUrl;
    }

    public int getNeedVerifyLevel() {
        return needVerifyLevel;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Starts as "" because of the field initializer, so this returns null only if a caller sets
     * null. The photo URL fields have no such default.
     */
    public String getRealName() {
        return realName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isForceSubmitPhoto() {
        return forceSubmitPhoto;
    }

    public boolean isSecondAuth() {
        return secondAuth;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAuthId(long authId) {
        this.authId = authId;
    }

    public void setContactId(Integer contactId) {
        this.contactId = contactId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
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

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSecondAuth(boolean secondAuth) {
        this.secondAuth = secondAuth;
    }

}
