/*
 * Holds one integer market-price switch behind a getter and setter, and its static block records
 * class loading through ReportUtil when the class is first initialised.
 */
package com.quanoto.modules.brick.goods.goodsview;

import com.quanoto.annotation.NotProguard;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class BaseGoodsConfig implements NotProguard {
    private int marketPriceSwitch;

    static {
        ReportUtil.addClassCallTime(-1334360363);
        ReportUtil.addClassCallTime(-2024340230);
    }

    public final int getMarketPriceSwitch() {
        return marketPriceSwitch;
    }

    public final void setMarketPriceSwitch(int marketPriceSwitch) {
        this.marketPriceSwitch = marketPriceSwitch;
    }
}
