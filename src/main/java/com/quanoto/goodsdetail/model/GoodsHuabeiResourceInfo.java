/*
 * Serializable content for the Huabei installment popup. GoodsDetailHuabeiDetailWindow reads
 * mainImage for its header icon, floatBuyButtonDesc for its buy button and
 * installmentsDetailInfoViewList for its list rows.
 */
package com.quanoto.goodsdetail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 花呗资源位信息
 *
 */
public class GoodsHuabeiResourceInfo implements Serializable {

    private static final long serialVersionUID = -117092454514665416L;
    public String mainImage;
    public String buyButtonDesc;
    public String floatBuyButtonDesc;
    public List<InstallmentsDetailInfo> installmentsDetailInfoViewList;
    public List<InstallmentsDetailInfo> imageList;

    static {
        ReportUtil.addClassCallTime(91252167);
    }
}
