/*
 * Preloads the full goods detail request by passing every extracted parameter straight to
 * GoodsDetailDataManager.requestGoodsDetail with its final flag set to false.
 * StaticUseDynamicRequestPreloadProcessor makes the same call but passes true.
 */
package com.quanoto.goodsdetail.preload;

import app.goodsdetail.net.GoodsDetailDataManager;

import com.quanoto.modules.brick.component.CallbackHolder;

import java.util.Map;

import org.json.JSONObject;

public class DynamicDataPreloadProcessor extends DetailPreloadProcessor {
    @Override
    public String getTag() {
        // The tag identifies this processor's result, which differs from the static and
        // static-use-dynamic variants.
        return "goodsDetailDynamicData";
    }

    @Override
    public void requestData(String mCommodityId, int pageType, String expectSkuId, String refer, String selectedRegionCode,
                        String mAddressStreetCode, int llObject, String externalAdCode,
                        String adAdvertId, int expectedOpenCardType, boolean fromTask, long businessLabel, Map<String, String> extraParams,
                        CallbackHolder.Callback2<JSONObject> callback) {
        // Arguments are forwarded in the same order as received; only the trailing boolean flag is
        // added here.
        GoodsDetailDataManager.requestGoodsDetail(mCommodityId, pageType, expectSkuId, refer, selectedRegionCode,
                mAddressStreetCode, llObject, externalAdCode,
                adAdvertId, expectedOpenCardType, fromTask, businessLabel, extraParams,
                false, callback);
    }
}
