/*
 * Serializable holder for the prompt shown when real-name authentication is needed at payment. It
 * carries the prompt texts, the required phone-number and verify levels, an example image link and
 * any authentication data already on file. Every method only reads or writes its own field, so no
 * call order matters.
 */
package com.quanoto.modules.pay.model;

import com.quanoto.modules.auth.model.NameAuthApi;

import java.io.Serializable;

public class AppNameAuthPrompt implements Serializable {

    /**
     * Explicit serial ID, so changing it makes previously serialized instances fail to deserialize
     * into this class.
     */
    private static final long serialVersionUID = -3692826752454004589L;

    // 上次实名认证错误原因
    private String authFailReason;

    // 实名认证提示
    private String authHint;

    // 实名认证原因
    private String authReason;

    private String conformPage;

    private String conformReason;

    // 已经有实名认证信息
    private NameAuthApi hasAuthInfo = new NameAuthApi();

    // 手机号要求等级
    private int needPhoneNoLevel;

    // 认证等级
    private int needVerifyLevel;

    // 支付提示文案
    private String paymentInfo;

    // 图片示例
    private String photoIllustrateUrl;


    /**
     * This and the other String getters return null until their setter has stored a value, since
     * none of these fields has an initializer.
     */
    public String getAuthFailReason() {
        return authFailReason;
    }

    public String getAuthHint() {
        return authHint;
    }

    public String getAuthReason() {
        return authReason;
    }

    public String getConformPage() {
        return conformPage;
    }

    public String getConformReason() {
        return conformReason;
    }

    /**
     * On a fresh instance this returns an empty NameAuthApi rather than null, because of the field
     * initializer. A call to setHasAuthInfo(null) removes that guarantee.
     */
    public NameAuthApi getHasAuthInfo() {
        return hasAuthInfo;
    }

    /**
     * Returns 0 when never set, the int default; the same holds for getNeedVerifyLevel.
     */
    public int getNeedPhoneNoLevel() {
        return needPhoneNoLevel;
    }

    public int getNeedVerifyLevel() {
        return needVerifyLevel;
    }

    public String getPaymentInfo() {
        return paymentInfo;
    }

    public String getPhotoIllustrateUrl() {
        return photoIllustrateUrl;
    }

    public void setAuthFailReason(String authFailReason) {
        this.authFailReason = authFailReason;
    }

    public void setAuthHint(String authHint) {
        this.authHint = authHint;
    }

    public void setAuthReason(String authReason) {
        this.authReason = authReason;
    }

    public void setConformPage(String conformPage) {
        this.conformPage = conformPage;
    }

    public void setConformReason(String conformReason) {
        this.conformReason = conformReason;
    }

    /**
     * Stores the caller's reference, so later changes made to the passed object are seen through
     * getHasAuthInfo too.
     */
    public void setHasAuthInfo(NameAuthApi hasAuthInfo) {
        this.hasAuthInfo = hasAuthInfo;
    }

    public void setNeedPhoneNoLevel(int needPhoneNoLevel) {
        this.needPhoneNoLevel = needPhoneNoLevel;
    }

    public void setNeedVerifyLevel(int needVerifyLevel) {
        this.needVerifyLevel = needVerifyLevel;
    }

    public void setPaymentInfo(String paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setPhotoIllustrateUrl(String photoIllustrateUrl) {
        this.photoIllustrateUrl = photoIllustrateUrl;
    }

}
