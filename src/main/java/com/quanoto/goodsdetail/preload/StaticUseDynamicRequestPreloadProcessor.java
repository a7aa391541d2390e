/*
 * Preloads through the same GoodsDetailDataManager.requestGoodsDetail call as
 * DynamicDataPreloadProcessor, forwarding every parameter, but with the final flag set to true.
 * Its own tag keeps its preload result apart from the dynamic one.
 */
package com.quanoto.goodsdetail.preload;

import app.goodsdetail.net.GoodsDetailDataManager;

import com.quanoto.modules.brick.component.CallbackHolder;

import java.util.Map;

import org.json.JSONObject;

public class StaticUseDynamicRequestPreloadProcessor extends DetailPreloadProcessor {

    @Override
    public void requestData(String mCommodityId, int pageType, String expectSkuId, String refer, String selectedRegionCode,
                        String mAddressStreetCode, int llObject, String externalAdCode,
                        String adAdvertId, int expectedOpenCardType, boolean fromTask, long businessLabel,
                        Map<String, String> extraParams, CallbackHolder.Callback2<JSONObject> callback) {
        // The only difference from DynamicDataPreloadProcessor.requestData is the true passed
        // before the callback.
        GoodsDetailDataManager.requestGoodsDetail(mCommodityId, pageType, expectSkuId, refer, selectedRegionCode,
                mAddressStreetCode, llObject, externalAdCode,
                adAdvertId, expectedOpenCardType, fromTask, businessLabel, extraParams,
                true, callback);
    }

    @Override
    public String getTag() {
        return "goodsDetailStaticUseDynamicRequest";
    }
}
