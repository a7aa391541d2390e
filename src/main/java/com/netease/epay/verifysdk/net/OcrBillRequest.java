/*
 * Bridges the OCR kit's network and tracking hooks onto the SDK's own request and data-collection
 * stack. call turns the kit's business parameters into a JSON body, tags it with a call channel,
 * wraps it with CommonParams.build and sends it through HttpRequester. The response callback
 * leaves both outcomes empty, so nothing reaches the kit through this path. dataCollect copies the
 * four event fields into a DataCollectConfig and appends the built record to DataCollect.
 */
package com.netease.epay.verifysdk.net;

import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.brick.ocrkit.open.BizNetCaller;
import com.netease.epay.brick.stface.util.JsonUtils;
import com.netease.epay.sdk.base.datacoll.DataCollect;
import com.netease.epay.verifysdk.datacollect.DataCollectConfig;
import com.netease.epay.verifysdk.model.ErrorResponse;

import java.util.Map;

import org.json.JSONObject;

/**
 * ocr扫码的接口网络业务
 */
@Keep
public class OcrBillRequest implements BizNetCaller {
    @Override
    public void call(FragmentActivity activity, String url, Map bizParams) {
        // jsonObject stays empty when bizParams is null or empty, and is still passed on
        // to jsonPut and CommonParams.build.
        JSONObject jsonObject = new JSONObject();

        if(bizParams != null && bizParams.size() > 0){
            // Only a non-empty map replaces the empty object, so the call below always has a
            // JSONObject to write into.
            jsonObject = new JSONObject(bizParams);
        }
        // The channel tag is written after the copy of bizParams, so it is added to whatever the
        // caller supplied.
        JsonUtils.jsonPut(jsonObject, "callChannel","VERIFYSDK");

        HttpRequester.request(url, CommonParams.build(jsonObject), activity,
                new ResponseCallback<ErrorResponse>() {
                    @Override
                    public void onSuccess(FragmentActivity activity, ErrorResponse responseObj) {

                    }

                    @Override
                    public void onFailure(FragmentActivity activity, ErrorResponse errResponse) {
                    }
                }, false);
    }

    @Override
    public void dataCollect(String category, String eventId, String label,Map<String, String> attrs) {
        DataCollectConfig config = new DataCollectConfig();
        config.category(category).eventId(eventId).label(label).attrs(attrs);
        // Each call appends one record built from this call's values; the config is not kept
        // between calls.
        DataCollect.append(config.build());

    }
}
