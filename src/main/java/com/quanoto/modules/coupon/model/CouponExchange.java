/*
 * Serializable holder that pairs a coupon id and a MessageAlert, reached through getters and
 * setters, with a public int and a public success flag that callers read and write directly.
 */
package com.quanoto.modules.coupon.model;

import com.quanoto.modules.brick.model.MessageAlert;

import java.io.Serializable;

public class CouponExchange implements Serializable {
    /**
     * Keeping this id fixed lets previously serialized instances still deserialize after the class
     * changes.
     */
    private static final long serialVersionUID = 1089179301143054330L;
    public int left;
    public boolean hasSuccess;
    private MessageAlert messageAlert;
    private String couponId;

    public String getCouponId() {
        return couponId;
    }

    public MessageAlert getMessageAlert() {
        return messageAlert;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setMessageAlert(MessageAlert messageAlert) {
        this.messageAlert = messageAlert;
    }
}
