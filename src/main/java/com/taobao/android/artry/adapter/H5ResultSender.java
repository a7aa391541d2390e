/*
 * Turns an answer into a bridge result for a web page: the status is success or fail by the flag,
 * and each top-level key of the answer becomes one data entry of the result, which then goes back
 * through the call's callback context.
 */
package com.taobao.android.artry.adapter;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.dycontainer.BaseWVApiPlugin;

/**
 * Answers a web page's bridge call: success or failure, with the answer's values.
 */
public class H5ResultSender implements IResultSender {

    private final WVCallBackContext mCallBackContext;

    public H5ResultSender(WVCallBackContext callBackContext) {
        mCallBackContext = callBackContext;
    }

    @Override
    public void sendResult(boolean success, JSONObject result) {
        WVResult wvResult = new WVResult(success ? WVResult.SUCCESS : WVResult.FAIL);
        // A null answer still sends a result, carrying only the status.
        if (result != null) {
            for (String key : result.keySet()) {
                wvResult.addData(key, result.get(key));
            }
        }
        // The flag is passed along with the result so the helper can report it to the page through
        // the stored context.
        BaseWVApiPlugin.invokeWVCallbackSafety(success, wvResult, mCallBackContext);
    }
}
