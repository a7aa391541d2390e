/*
 * Carries one redeem code from the order page in a serializable bean; it stays null until set.
 */
package com.quanoto.modules.pay.nativesubmitpage.model.param;

import java.io.Serializable;

/**
 * 提交订单页面-权益分发信息参数
 */
public class FrontRightsDispatchParam implements Serializable {

    private String redeemCode;

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }
}
