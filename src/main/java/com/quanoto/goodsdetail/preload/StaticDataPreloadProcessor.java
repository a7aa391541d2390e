/*
 * Preloads the goods static data, forwarding only the goods id, expected SKU, refer, fromTask and
 * extraParams. The other extracted parameters are accepted and ignored.
 */
package com.quanoto.goodsdetail.preload;

import app.goodsdetail.net.GoodsDetailDataManager;
import app.tracing.SpanTimestamps;

import com.quanoto.modules.brick.component.CallbackHolder;

import java.util.Map;

import org.json.JSONObject;

public class StaticDataPreloadProcessor extends DetailPreloadProcessor {
    @Override
    public String getTag() {
        return "goodsDetailStaticData";
    }

    @Override
    public void requestData(String mCommodityId, int pageType, String expectSkuId, String refer, String selectedRegionCode,
                        String mAddressStreetCode, int llObject, String externalAdCode,
                        String adAdvertId, int expectedOpenCardType, boolean fromTask, long businessLabel, Map<String, String> extraParams,
                        CallbackHolder.Callback2<JSONObject> callback) {
        // businessSpan has already been set from the intent by requestWithIntent before this
        // method runs, so the start mark lands on that request's span.
        SpanTimestamps.markPreRequestStart(businessSpan);
        GoodsDetailDataManager.requestStaticData(mCommodityId, expectSkuId, refer, fromTask, extraParams, callback);
    }

}
