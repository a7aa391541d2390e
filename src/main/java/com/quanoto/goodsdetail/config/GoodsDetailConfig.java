/*
 * Holds goods-detail settings: a numeric market-price switch exposed only as a yes/no check, plus
 * the picture and target page for the quality-goods alert.
 */
package com.quanoto.goodsdetail.config;

import com.quanoto.annotation.NotProguard;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GoodsDetailConfig implements NotProguard {
    private int marketPriceSwitch;
    /** Picture of the quality-goods alert and the page it opens. */
    public String goodsDetailQualityPicture;
    public String goodsDetailQualityJumpUrl;

    static {
        ReportUtil.addClassCallTime(1299753811);
        ReportUtil.addClassCallTime(-2024340230);
    }

    /**
     * True only when the switch is exactly 1; the default 0, or any other value such as 2, counts
     * as off.
     */
    public boolean marketPriceSwitchOpen() {
        return marketPriceSwitch == 1;
    }

    public String getGoodsDetailQualityPicture() {
        return goodsDetailQualityPicture;
    }

    public String getGoodsDetailQualityJumpUrl() {
        return goodsDetailQualityJumpUrl;
    }
}
