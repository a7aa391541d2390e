/*
 * Plain data holder: a hasDeduction flag with RedPaperInfo, VoucherInfo and PromotionInfo records,
 * and no logic.
 */
package com.netease.epay.sdk.klvc.card.model;

import com.netease.epay.sdk.base.model.PromotionInfo;
import com.netease.epay.sdk.base.model.RedPaperInfo;
import com.netease.epay.sdk.base.model.VoucherInfo;

public class Deduction {
    public boolean hasDeduction;
    public RedPaperInfo hongbaoInfo;
    public VoucherInfo voucherInfo;
    public PromotionInfo promotionInfo;
}
