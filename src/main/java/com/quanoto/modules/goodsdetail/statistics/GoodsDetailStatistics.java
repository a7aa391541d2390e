/*
 * Singleton that sends click dots for the bottom navigation buttons through BaseDotBuilder, each
 * with the zone, the button position and, where given, the goods id or a result status; the three
 * public methods all go through the one private dot method.
 */
package com.quanoto.modules.goodsdetail.statistics;

import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Map;

/**
 * Clicks and results of the bottom buy buttons: add to cart, the sale notice (到货/开售提醒) and
 * its result (成功 / 失败).
 */
public class GoodsDetailStatistics {

    private static final GoodsDetailStatistics INSTANCE = new GoodsDetailStatistics();

    public static GoodsDetailStatistics getInstance() {
        return INSTANCE;
    }

    public void trackAddCartClick(String pageType, final long goodsId) {
        // A goodsId of 0 counts as absent, so no ID param is sent.
        dot(pageType, "加入购物车", goodsId == 0 ? null : String.valueOf(goodsId), null);
    }

    public void trackSaleNoticeClick(String pageType) {
        dot(pageType, "开售提醒", null, null);
    }

    /**
     * Same position as the click, told apart only by the status param carrying the result.
     */
    public void trackSaleNoticeResult(String pageType, String result) {
        dot(pageType, "开售提醒", null, result);
    }

    private void dot(String pageType, final String position, final String id, final String result) {
        // A null page type falls back to productPage.
        new BaseDotBuilder().clickDot(pageType != null ? pageType : "productPage", new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> params) {
                params.put("zone", "底部导航");
                params.put("position", position);
                if (id != null) {
                    params.put("ID", id);
                }
                if (result != null) {
                    params.put("status", result);
                }
            }
        });
    }
}
