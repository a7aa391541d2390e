/*
 * Groups the parts that one goods view is built from: the core image model, a top-right image URL,
 * a benefit point and two promotion models.
 */
package com.quanoto.modules.main.csection.widget.goodsview.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * Does not extend BaseModel, so it has no isValidity of its own; each nested promotion model
 * carries its own check instead.
 */
public class GoodsViewModel implements Serializable {
    public CoreGoodsModel mCoreGoodsModel;
    public String upRightImgUrl;//右上角图片
    public String benefitPoint;//优惠点
    public PromotionViewModel mPromotionModel;//促销
    public NoticePromotionViewModel mNoticePromotionViewModel;//预告+促销

    static {
        ReportUtil.addClassCallTime(1456325413);
    }
}
