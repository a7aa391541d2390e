/*
 * Adds payment-result fields to BaseResp: amounts as strings, a hongbao flag and refund-page data.
 * isShowPaySuccessInfo starts as true on a new instance.
 */
package com.netease.epay.sdk.klvc.card.model;

import com.netease.epay.sdk.klvc.model.BaseResp;

public class PayingResponse extends BaseResp {
    public boolean isShowPaySuccessInfo = true; //是否显示支付结果
    public String merchantWalletDispatcherUrl;
    public boolean isUsedHongbao;
    public String hongbaoAmount;
    public String orderAmount; //订单显示金额
    public String precardDeductionAmount; //卡通预付款抵扣金额
    public String promotionAmount; //优惠抵扣金额
    public RefundPageInfo refundPageInfo;
}
