/*
 * Describes one venue entry, with its link, its image and tracking fields. PromotionFourModel
 * lists these as venuePopupViews, and PromotionTitleVenue groups them in itemList.
 */
package com.quanoto.modules.main.dynamic.model;

import com.quanoto.modules.main.model.spring.TrackInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 动态化首页版本兼容主会场会场实体类
 */

public class PromotionTitleGoodsItem implements Serializable {
    private static final long serialVersionUID = -530608687855742736L;
    public String venueLink;
    public String venueImg;
    public String biMark;
    public String scmInfo;
    public TrackInfo trackInfo;

    static {
        ReportUtil.addClassCallTime(-1306150945);
    }
}
