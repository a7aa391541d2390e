/*
 * Carries the string fields for a quick-pay request: caller and platform ids, an order id, a
 * client timestamp, a platform-private field, a sign expiry time and a sign. All seven start null
 * and move through plain accessors with no parsing, so the timestamps and the sign keep whatever
 * text format the producer gave them. This class does not check that the fields agree with one
 * another or with the expiry time.
 */
package com.quanoto.spring.model.pay;

import java.io.Serializable;

/**
 * 快捷支付信息
 */
public class QuickPayInfo implements Serializable {

    private static final long serialVersionUID = 8724135982561761130L;

    private String callerPlatformId;
    private String clientTimeStamp;
    private String orderId;
    private String platformId;
    private String platformPrivateField;
    private String platformSignExpireTime;
    /**
     * Stored and returned as given; this class neither computes nor verifies it.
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
