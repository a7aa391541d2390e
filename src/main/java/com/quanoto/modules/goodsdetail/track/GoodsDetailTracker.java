/*
 * Singleton that sends bottom-bar click dots on the product page: each click fills its params with
 * the shared common attributes first, then zone, position and goods id, then the click's own
 * extras, so a later put wins on a clashing key. The common map is shared state on the singleton
 * and is read inside the params callback, not copied when a click method is called.
 */
package com.quanoto.modules.goodsdetail.track;

import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Clicks of the goods page's bottom bar (favour, cart, shop, factory store). Each click carries
 * the page's common attributes that the bar was given (dotCommAttributeMap), then its own.
 */
public class GoodsDetailTracker {

    private static final GoodsDetailTracker INSTANCE = new GoodsDetailTracker();

    /**
     * Public and set from outside; it applies to every later click until replaced or set to null.
     */
    public Map<String, String> dotCommAttributeMap;

    public static GoodsDetailTracker getInstance() {
        return INSTANCE;
    }

    public void trackFavor(String pageType, long goodsId, int operate) {
        Map<String, String> params = new HashMap<>();
        // The operate value is sent as its number; its meaning is set by the caller.
        params.put("status", String.valueOf(operate));
        params.put("pageType", pageType);
        click("收藏", goodsId, params);
    }

    public void trackCartClick(long goodsId) {
        click("购物车", goodsId, null);
    }

    public void trackShopClick(long goodsId, String shopUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("nextUrl", shopUrl);
        click("店铺", goodsId, params);
    }

    public void trackFactoryClick(long goodsId) {
        click("工厂店", goodsId, null);
    }

    private void click(final String position, final long goodsId, final Map<String, String> extra) {
        new BaseDotBuilder().clickDot("productPage", new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> params) {
                if (dotCommAttributeMap != null) {
                    params.putAll(dotCommAttributeMap);
                }
                params.put("zone", "底部导航");
                params.put("position", position);
                // Always sent, 0 included, unlike GoodsDetailStatistics, which leaves out an id of
                // 0.
                params.put("ID", String.valueOf(goodsId));
                if (extra != null) {
                    params.putAll(extra);
                }
            }
        });
    }
}
