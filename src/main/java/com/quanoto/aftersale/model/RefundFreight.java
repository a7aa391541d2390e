/*
 * Postage refund model holding the account and name to be credited, the amount, a compensation
 * type, warning texts and alipay-binding flags. parseRefundFreight builds one by copying from a
 * RefundDetail and its RefundInfo.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;

/**
 * 售后邮费款项
 */

public class RefundFreight implements Serializable {

    private static final long serialVersionUID = 1695641159234507783L;


    private String creditedAccountId;

    private String creditedRealName;

    private float payFreightAmount;

    public int compensateType;

    /**
     * Defaults to false, so a model built without detail data reports no postage to fill in.
     */
    public boolean needFeeBack = false;


    /** 提示信息 */
    public String postageInfoWarn;

    /** 提示信息图标 */
    public String postageInfoWarnIcon;

    /** 提示信息类型 */
    public int postageInfoWarnType;
    public int showBindAlipay;
    public String bindMsg;

    public String getCreditedAccountId() {
        return creditedAccountId;
    }

    public String getCreditedRealName() {
        return creditedRealName;
    }

    public float getPayFreightAmount() {
        return payFreightAmount;
    }

    public void setCreditedAccountId(String creditedAccountId) {
        this.creditedAccountId = creditedAccountId;
    }

    public void setCreditedRealName(String creditedRealName) {
        this.creditedRealName = creditedRealName;
    }

    public void setPayFreightAmount(float payFreightAmount) {
        this.payFreightAmount = payFreightAmount;
    }

    /**
     * Never returns null; a null detail or null refund info yields a blank model with needFeeBack
     * false, numbers 0 and strings null.
     */
    public static RefundFreight parseRefundFreight(RefundDetail refundDetail) {
        RefundFreight refundFreight = new RefundFreight();
        if (refundDetail == null) {
            return refundFreight;
        }
        RefundInfo info = refundDetail.getRefundInfo();
        // Returning here also skips the detail-level showBindAlipay, fillRefundPostageAmount and
        // bindAlipayTips, even though the detail itself is present.
        if (info == null) {
            return refundFreight;
        }
        refundFreight.setCreditedAccountId(info.getRefundPostageAccount());
        refundFreight.setCreditedRealName(info.getRefundPostageName());
        refundFreight.setPayFreightAmount(info.getRefundPostageAmount());
        refundFreight.compensateType = info.compensateType;
        refundFreight.postageInfoWarn = info.postageInfoWarn;
        refundFreight.postageInfoWarnIcon = info.postageInfoWarnIcon;
        refundFreight.postageInfoWarnType = info.postageInfoWarnType;
        refundFreight.showBindAlipay = refundDetail.showBindAlipay;
        // Only exactly 1 sets needFeeBack; for example, 0 or 2 leave it false.
        refundFreight.needFeeBack = refundDetail.fillRefundPostageAmount == 1;
        refundFreight.bindMsg = refundDetail.bindAlipayTips;
        return refundFreight;
    }
}
