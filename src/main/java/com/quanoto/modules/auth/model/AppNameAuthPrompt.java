/*
 * Serializable holder for the prompt shown when real-name verification is needed: reason, hint and
 * failure texts, required verification levels, order and payment data, a photo guide URL and the
 * record already on file. Every field has a plain getter and setter except buyType, which is a
 * public field.
 */
package com.quanoto.modules.auth.model;

import java.io.Serializable;

public class AppNameAuthPrompt implements Serializable{
    /**
     * Fixed so Java serialization keeps reading older streams after fields change.
     */
    private static final long serialVersionUID = -3692826752454004589L;
    private String authFailReason;
    private String authHint;
    private String authReason;
    private String authReasonTitle;
    private String conformPage;
    private String conformReason;
    private String gorderId;
    private int needPhoneNoLevel;
    private int needVerifyLevel;
    private String paymentInfo;
    private String photoIllustrateUrl;
    /**
     * Starts as an empty NameAuthApi, so getHasAuthInfo returns null only after
     * setHasAuthInfo(null).
     */
    private NameAuthApi hasAuthInfo = new NameAuthApi();
    /**
     * Public field with no accessor; read and written directly.
     */
    public int buyType;

    public String getAuthFailReason() {
        return authFailReason;
    }

    public String getAuthHint() {
        return authHint;
    }

    public String getAuthReason() {
        return authReason;
    }

    public String getAuthReasonTitle() {
        return authReasonTitle;
    }

    public String getConformPage() {
        return conformPage;
    }

    public String getConformReason() {
        return conformReason;
    }

    public String getGorderId() {
        return gorderId;
    }

    public NameAuthApi getHasAuthInfo() {
        return hasAuthInfo;
    }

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

    public void setAuthReasonTitle(String authReasonTitle) {
        this.authReasonTitle = authReasonTitle;
    }

    public void setConformPage(String conformPage) {
        this.conformPage = conformPage;
    }

    public void setConformReason(String conformReason) {
        this.conformReason = conformReason;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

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
