/*
 * Whether a deduction applies, and the promotion and HongbaoInfo data behind it.
 */
package com.netease.epay.sdk.klvc.model;

import com.netease.epay.sdk.base.model.PromotionInfo;

public class DeductionDetail {
    public boolean hasDeduction;

    public PromotionInfo promotionInfo;
    public HongbaoInfo hongbaoInfo;
}
