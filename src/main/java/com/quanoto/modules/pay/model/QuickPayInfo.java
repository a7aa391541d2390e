/*
 * Holds the string fields that a quick-payment request carries: caller and platform ids, client
 * timestamp, order id, a platform private field, a sign expiry and a sign. It is a serializable
 * bean with no logic, so every field is null until set and nothing is parsed or checked here.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

/**
 * 快捷支付变量
 */
@SuppressWarnings("all")
public class QuickPayInfo implements Serializable {

    private static final long serialVersionUID = 8724135982561761130L;
    private String callerPlatformId;
    /**
     * The timestamp and platformSignExpireTime are plain Strings; no date parsing or comparison
     * happens in this class.
     */
    private String clientTimeStamp;
    private String orderId;
    private String platformId;
    private String platformPrivateField;
    private String platformSignExpireTime;
    /**
     * Stored as given; this class neither computes it nor verifies it against the other fields.
     */
    private String sign;

    public String getCallerPlatformId() {
        return callerPlatformId;
    }

    public String getClientTimeStamp() {
        return clientTimeStamp;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPlatformPrivateField() {
        return platformPrivateField;
    }

    public String getPlatformSignExpireTime() {
        return platformSignExpireTime;
    }

    public String getSign() {
        return sign;
    }

    public void setCallerPlatformId(String callerPlatformId) {
        this.callerPlatformId = callerPlatformId;
    }

    public void setClientTimeStamp(String clientTimeStamp) {
        this.clientTimeStamp = clientTimeStamp;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setPlatformPrivateField(String platformPrivateField) {
        this.platformPrivateField = platformPrivateField;
    }

    public void setPlatformSignExpireTime(String platformSignExpireTime) {
        this.platformSignExpireTime = platformSignExpireTime;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
