/*
 * Sends OCR-related requests and analytics for the bank-card scanning kit. call turns the given
 * map into a JSON body and posts it through HttpClient, and dataCollect turns one event into a
 * data point. No state is kept between calls.
 */
package com.netease.epay.sdk.face.net;

import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.brick.ocrkit.open.BizNetCaller;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.datacoll.DataCollect;
import com.netease.epay.sdk.base.datacoll.DataPointWrapper;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.datac.SdkDataPointWrapper;
import com.netease.epay.sdk.model.JsonBuilder;

import java.util.Map;

import org.json.JSONObject;

@Keep
public class OcrBillRequest implements BizNetCaller {

    @Override
    public void call(FragmentActivity activity, String apiPath, Map requestBean) {
        JSONObject request = new JSONObject();
        // A null or empty map leaves the body as an empty JSON object, and callChannel is still
        // added to it below.
        if (requestBean != null && requestBean.size() > 0) {

            request = new JSONObject(requestBean);
        }
        LogicUtil.jsonPut(request, "callChannel", "");
        // The success callback ignores the response, so only the request itself matters; failures
        // go to NetCallback's other methods.
        HttpClient.startRequest(apiPath, new JsonBuilder().build(request), false, activity, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity activity, Object response) {
                // leave blank
            }
        }, false);
    }

    @Override
    public void dataCollect(String category, String action, String source, Map<String, String> attrs) {
        DataPointWrapper dp = new SdkDataPointWrapper();
        dp.category(category).eventId(action).label(source).attrs(attrs).appendAttrs("", "");
        DataCollect.append(dp.build());
    }
}
