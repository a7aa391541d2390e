/*
 * Module model for a main venue and its venue popups. It holds the main venue image and link, the
 * popup and border colors, a benefitPoint text, a list of PromotionTitleGoodsItem venues, and an
 * image width and height as ints.
 */
package com.quanoto.modules.main.dynamic.model;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 动态化首页版本兼容主会场跟会场组成功能的实体类
 */

public class PromotionFourModel extends SpringModule {
    public String popupBorderColor;
    public String benefitPoint;
    public String popupColor;

    public String mainVenueImg;
    public String mainVenueLink;

    public List<PromotionTitleGoodsItem> venuePopupViews;
    public int imageWidth;
    public int imageHeight;

    static {
        ReportUtil.addClassCallTime(-1412632299);
    }
}
