/*
 * Serializable result of a coupon exchange, with a success flag, an int error code, an int left
 * count and a fastjson JSONObject for a message alert; the accessors have no logic.
 */
package com.quanoto.search_extention.dx.widget.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class DxExchangeCouponResponse implements Serializable {
    /**
     * Pins the serialization version so earlier serialized instances stay readable after
     * compatible changes.
     */
    private static final long serialVersionUID = -1649056877827448618L;
    private int couponDispatchErrorCode;
    /**
     * Unset fields default to false and 0, and messageAlert to null.
     */
    private boolean hasSuccess;
    private int left;
    private JSONObject messageAlert;

    public int getCouponDispatchErrorCode() {
        return this.couponDispatchErrorCode;
    }

    public int getLeft() {
        return this.left;
    }

    public JSONObject getMessageAlert() {
        return this.messageAlert;
    }

    public boolean isHasSuccess() {
        return this.hasSuccess;
    }

    public void setCouponDispatchErrorCode(int couponDispatchErrorCode) {
        this.couponDispatchErrorCode = couponDispatchErrorCode;
    }

    public void setHasSuccess(boolean hasSuccess) {
        this.hasSuccess = hasSuccess;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setMessageAlert(JSONObject messageAlert) {
        this.messageAlert = messageAlert;
    }
}
