/*
 * Serializable Huabei installment data for a goods detail page. It nests the chosen installment as
 * a GoodsInstallmentDetailInfo and the popup's content as a GoodsHuabeiResourceInfo. It also holds
 * a list of SkuInstallmentsViewList entries, plus labels, button text and ids.
 */
package com.quanoto.goodsdetail.model;

import com.quanoto.modules.sku.model.SkuInstallmentsViewList;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 花呗分期信息
 *
 */
public class GoodsHuabeiInfo implements Serializable {

    private static final long serialVersionUID = -6205793545935079106L;

    /**
     * An int rather than a boolean, so values other than 0 and 1 pass through unchanged.
     */
    public int installmentsShowDetailSwitch;
    public boolean isDeposit;
    public List<SkuInstallmentsViewList> noSkuInstallmentsViewList;
    public String interestLabel;
    public String installmentsInfo;
    public String buyButtonDesc;
    public String buyButtonPrice;
    public GoodsInstallmentDetailInfo installmentsView;
    public int installmentsNum;
    public String scmInfo;
    public GoodsHuabeiResourceInfo huaBeiResourceView;
    public String installmentId;

    static {
        ReportUtil.addClassCallTime(-50856039);
    }
}
