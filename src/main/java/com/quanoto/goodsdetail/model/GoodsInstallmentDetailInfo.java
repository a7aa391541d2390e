/*
 * Serializable record for one installment option. Amounts and fees are floats, while rate and
 * discountRate are ints. It is held as GoodsHuabeiInfo.installmentsView, and hasFee sits beside
 * the installment and merchant fee amounts.
 */
package com.quanoto.goodsdetail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 花呗详情--分期信息
 *
 */
public class GoodsInstallmentDetailInfo implements Serializable {

    private static final long serialVersionUID = -3137510315098013584L;
    public float discountAmount;
    public float saveTotalMoney;
    public float installmentsPrice;
    public String feeDesc;
    public int discountRate;
    public int installmentsNum;
    public float merchantFee;
    public int rate;
    public String skuId;
    public String recLabel;
    public boolean hasFee;
    public float installmentFee;
    public String installmentId;

    static {
        ReportUtil.addClassCallTime(580633759);
    }
}
