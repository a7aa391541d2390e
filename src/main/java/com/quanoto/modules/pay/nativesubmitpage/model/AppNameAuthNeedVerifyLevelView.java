/*
 * Carries, as a serializable bean, what the verification step of a payment submit page needs: the
 * required verification level, the phone-number requirement, several display texts and a photo
 * link, the order id, and one nested AppNameAuthenticationView with the details already on record.
 * Every field starts null and is changed only through its setter. No method checks or relates one
 * field to another, so keeping a pair consistent, such as the needed level here and the level
 * inside hasAuthInfo, is up to the caller.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class AppNameAuthNeedVerifyLevelView implements Serializable {
	/**
	 * Fixed at 1L, so Java serialization accepts streams from any build of this class with the
	 * same value; fields added later read back as null from older streams, and incompatible
	 * changes made without changing this value can make reading fail.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * Boxed Integer, so null means not set; compare it with the nested level through equals, or
     * through intValue after a null check, since == on two Integer objects compares references
     * outside the small cached range.
     */
    private Integer        	needVerifyLevel;                            //需要的认证级别
    private Integer 		needPhoneNoLevel;                           //是否需要验证手机号码
    /**
     * Held by reference, not copied, so changes made to the passed object after setHasAuthInfo
     * show through this view, and serializing this view writes the nested object along with it.
     */
    private AppNameAuthenticationView hasAuthInfo;                          //已认证信息
    private String         	conformPage;                   				//实名认证页面
    private String         	paymentInfo;                   				//支付安全
    private String         	photoIllustrateUrl;                  		//身份需知图片地址
    private String         	conformReason;                 				//为什么需要验证
    private String         	authHint;                      			    //已认证的用户信息提示
    private String 			authReason;									//认证原因
    private String 			authReasonTitle;							//认证原因标题
    private String 			authFailReason;								//认证失败原因
    private String 			gorderId;									//订单号

    public String getAuthFailReason() {
		return authFailReason;
	}

	public void setAuthFailReason(String authFailReason) {
		this.authFailReason = authFailReason;
	}

	public String getAuthHint() {
        return authHint;
    }

    public void setAuthHint(String authHint) {
        this.authHint = authHint;
    }

    public String getAuthReason() {
		return authReason;
	}

	public void setAuthReason(String authReason) {
		this.authReason = authReason;
	}

	public String getAuthReasonTitle() {
		return authReasonTitle;
	}

	public void setAuthReasonTitle(String authReasonTitle) {
		this.authReasonTitle = authReasonTitle;
	}

	public String getConformPage() {
        return conformPage;
    }

    public void setConformPage(String conformPage) {
        this.conformPage = conformPage;
    }

    public String getConformReason() {
        return conformReason;
    }

    public void setConformReason(String conformReason) {
        this.conformReason = conformReason;
    }

    public AppNameAuthenticationView getHasAuthInfo() {
        return hasAuthInfo;
    }

    public void setHasAuthInfo(AppNameAuthenticationView hasAuthInfo) {
        this.hasAuthInfo = hasAuthInfo;
    }

    public String getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(String paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public String getPhotoIllustrateUrl() {
        return photoIllustrateUrl;
    }


    public void setPhotoIllustrateUrl(String photoIllustrateUrl) {
        this.photoIllustrateUrl = photoIllustrateUrl;
    }

    public Integer getNeedPhoneNoLevel() {
        return needPhoneNoLevel;
    }

    public void setNeedPhoneNoLevel(Integer needPhoneNoLevel) {
        this.needPhoneNoLevel = needPhoneNoLevel;
    }

    public Integer getNeedVerifyLevel() {
        return needVerifyLevel;
    }

    public void setNeedVerifyLevel(Integer needVerifyLevel) {
        this.needVerifyLevel = needVerifyLevel;
    }

	public String getGorderId() {
		return gorderId;
	}

	public void setGorderId(String gorderId) {
		this.gorderId = gorderId;
	}
}
