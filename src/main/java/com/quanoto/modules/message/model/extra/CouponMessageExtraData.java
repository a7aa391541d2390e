/*
 * Coupon-specific extra data for a message. It adds a coupon message type, a red-packet amount and
 * a coupon total to the source, desType and scm fields inherited from MessageExtraDataBase.
 */
package com.quanoto.modules.message.model.extra;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.DecimalFormat;

public class CouponMessageExtraData extends MessageExtraDataBase {

    private static final long serialVersionUID = 416920231747569410L;

    private int couponMsgType;

    private Number redPacketAmount;

    private int couponAmountTotal;//优惠券金额

    static {
        ReportUtil.addClassCallTime(1192783869);
    }

    /**
     * Formats the stored Number with exactly two decimals on each call, so 5 becomes 5.00 and
     * 3.456 becomes 3.46. The amount must be set first, since DecimalFormat rejects null.
     */
    public String getRedPacketAmount() {
        DecimalFormat numberFormat = new DecimalFormat("0.00");
        return numberFormat.format(redPacketAmount);
    }

    public void setRedPacketAmount(Number redPacketAmount) {
        this.redPacketAmount = redPacketAmount;
    }

    public int getCouponMsgType() {
        return couponMsgType;
    }

    public void setCouponMsgType(int couponMsgType) {
        this.couponMsgType = couponMsgType;
    }

    public int getCouponAmountTotal() {
        return couponAmountTotal;
    }

    public void setCouponAmountTotal(int couponAmountTotal) {
        this.couponAmountTotal = couponAmountTotal;
    }
}
