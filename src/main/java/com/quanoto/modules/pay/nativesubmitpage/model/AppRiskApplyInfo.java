/*
 * Carries the data of a risk check request as a serializable bean: ten string fields, each read
 * and written only through its own getter and setter, with no validation, defaults or derived
 * values, so every field stays null until a caller sets it.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class AppRiskApplyInfo implements Serializable {
    /**
     * Fixed serialization version; changing it makes instances of this class serialized earlier
     * unreadable by Java deserialization.
     */
    private static final long serialVersionUID = 1L;

    private String authCode;

    private String faceDetectCode;

    private String firstName;

    private String fullName;

    private String idcardNo;

    private String mobile;

    /**
     * Held as text like every other field here, so any format check on this or the other
     * identifiers has to happen in the code that fills the bean.
     */
    private String msgId;

    private String riskMeasureType;

    private String riskSceneCode;

    private String userName;

    public String getAuthCode() {
        return this.authCode;
    }

    public String getFaceDetectCode() {
        return this.faceDetectCode;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getIdcardNo() {
        return this.idcardNo;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public String getRiskMeasureType() {
        return this.riskMeasureType;
    }

    public String getRiskSceneCode() {
        return this.riskSceneCode;
    }

    public String getUserName() {
        return this.userName;
    }

    /**
     * Each setter stores its argument exactly as given, including null or an empty string.
     */
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }


    public void setFaceDetectCode(String faceDetectCode) {
        this.faceDetectCode = faceDetectCode;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setIdcardNo(String idcardNo) {
        this.idcardNo = idcardNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRiskMeasureType(String riskMeasureType) {
        this.riskMeasureType = riskMeasureType;
    }

    public void setRiskSceneCode(String riskSceneCode) {
        this.riskSceneCode = riskSceneCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
