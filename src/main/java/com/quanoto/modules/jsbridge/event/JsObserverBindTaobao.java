/*
 * Starts an account bind through AccountBindApi and relays its outcome to JS. onEvent stores the
 * context, message id and callback in fields, and the bind listener later reads them through
 * callBack. callBack replies with code, msg and result, then sends a monitor event with the same
 * values. The fields hold only the most recent request's values.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.service.account.AccountResultListener;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.track.TrackHelper;

import app.account.bind.AccountBindApi;

import java.util.Map;

import net.melsatia.ContextJsonCallback;

public class JsObserverBindTaobao implements JsObserver {
    private Context mContext;
    private int mMsgId;
    private ContextJsonCallback mCallback;

    /**
     * Replies with {"code","msg","result"}. The monitor event receives the code as a string built
     * with code + "", so 0 becomes "0".
     */
    private void callBack(int code, String msg, boolean result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("msg", msg);
        jsonObject.put("result", result);
        mCallback.onCallback(mContext, mMsgId, jsonObject);
        TrackHelper.sendMonitor(mContext, "jsBridgeBindTaobao",
                "jsBridgeBindTaobaoResult", null, code + "", msg, result);
    }

    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback)
            throws com.alibaba.fastjson.JSONException, NumberFormatException {
        mContext = context;
        mMsgId = messageId;
        mCallback = callback;
        AccountBindApi.bindAccount(new AccountResultListener() {
            @Override
            public void onResult(int code, String msg, boolean result, Map extra) {
                callBack(code, msg, result);
            }
        });
    }

    @Override
    public String getJsMethod() {
        return "bindTaobao";
    }
}
