/*
 * Holds one identity-verification record as a serializable bean: real name, ID card number, card
 * photo links, phone number, account and order ids, the level reached, where the record came from,
 * and three flags for how the record is shown and chosen. Each field has a plain getter and setter
 * with no checks, so any value, including null, is stored exactly as given. The class is the type
 * of the hasAuthInfo field in AppNameAuthNeedVerifyLevelView, which is why it must stay
 * Serializable.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class AppNameAuthenticationView implements Serializable {
	/**
	 * Kept at 1L; AppNameAuthNeedVerifyLevelView writes an instance of this class inside its own
	 * serialized form, so incompatible field changes here also affect reading that class's
	 * streams.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * Long rather than long, so a record without an id reads back as null instead of 0, and
     * unboxing it without a null check throws NullPointerException.
     */
    private Long 		   	authId;                                      //身份证认证ID
    private Integer 	   	authType;                                        //认证类别
    private String 	   		realName;                                       //真实姓名
    private String 	   		idCardNum;                                      //身份证号码
    private String 	   		accountId;                                      //用户ID
    /**
     * Boxed Integer like needVerifyLevel in AppNameAuthNeedVerifyLevelView; null means no level
     * was set, and nothing here checks the value against any range.
     */
    private Integer 	   	hasAuthLevel;                                   //认证级别
    private Integer 	   	source;                                         //来源
    private String 	   		sourceDesc;                                     //来源描述
    private String 	   		phoneNo;                                        //手机号
    private String 	   		idCardFrontUrl;                                 //身份证正面
    private String 	   		idCardOppositeUrl;                              //身份证反面
    private String 	   		gorderId;                                       //订单ID
    private String 	   		otherAuthTitle;                                 //用户信息其他渠道认证标题
    /**
     * Uses the Boolean wrapper while isSelected and isWaiting use Integer, so this flag holds
     * true, false or null, and the other two hold whatever integers the caller sets; no code here
     * limits them to 0 and 1.
     */
    private Boolean 	   	isDefault;                                      //是否是默认，true:是
    private Integer 	   	isSelected;										//是否被选中
    private Integer 	   	isWaiting;										//是否未审核通过
    

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Long getAuthId() {
        return authId;
    }

    public void setAuthId(Long authId) {
        this.authId = authId;
    }

    public Integer getAuthType() {
        return authType;
    }

    public void setAuthType(Integer authType) {
        this.authType = authType;
    }

    public String getGorderId() {
        return gorderId;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    public Integer getHasAuthLevel() {
        return hasAuthLevel;
    }

    public void setHasAuthLevel(Integer hasAuthLevel) {
        this.hasAuthLevel = hasAuthLevel;
    }

    public String getIdCardFrontUrl() {
        return idCardFrontUrl;
    }

    public void setIdCardFrontUrl(String idCardFrontUrl) {
        this.idCardFrontUrl = idCardFrontUrl;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getIdCardOppositeUrl() {
        return idCardOppositeUrl;
    }

    public void setIdCardOppositeUrl(String idCardOppositeUrl) {
        this.idCardOppositeUrl = idCardOppositeUrl;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Integer getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Integer isSelected) {
        this.isSelected = isSelected;
    }

    public Integer getIsWaiting() {
        return isWaiting;
    }

    public void setIsWaiting(Integer isWaiting) {
        this.isWaiting = isWaiting;
    }

    public String getOtherAuthTitle() {
        return otherAuthTitle;
    }

    public void setOtherAuthTitle(String otherAuthTitle) {
        this.otherAuthTitle = otherAuthTitle;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public String getSourceDesc() {
        return sourceDesc;
    }

    public void setSourceDesc(String sourceDesc) {
        this.sourceDesc = sourceDesc;
    }

}
