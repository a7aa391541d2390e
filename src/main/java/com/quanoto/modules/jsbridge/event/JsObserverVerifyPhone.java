/*
 * Runs phone binding for an H5 call and reports back its boolean outcome. onEvent stores the
 * context, id and callback, parses the arguments into a BusinessAccount tagged with the message
 * id, puts it in bindHavanaIntent, and starts BindPhoneUtil.bindPhone. The bind result goes
 * through onBindPhoneResult into the intent's "result" extra. verifyPhoneResult then reads the
 * extra back and replies {"result": bool}.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.base.service.account.BusinessAccount;
import com.quanoto.modules.account.alilogin.util.BindPhoneUtil;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.json.TimedJson;

import net.melsatia.ContextJsonCallback;

/**
 * 验证手机号的方法
 */
public class JsObserverVerifyPhone implements JsObserver, NotProguard {
    private ContextJsonCallback mJsCallback;
    private Context mContext;
    private int mMsgId;
    /**
     * Carries the account and the result extra from onEvent to the bind callback, so onEvent must
     * create it before onBindPhoneResult runs.
     */
    private Intent bindHavanaIntent;

    private void onBindPhoneResult(boolean result) {
        bindHavanaIntent.putExtra("result", result);
        verifyPhoneResult(bindHavanaIntent);
    }

    private void verifyPhoneResult(Intent intent) {
        // With no callback or no intent, no reply is sent. A missing extra reads as false.
        if (null != mJsCallback && null != intent) {
            JSONObject response = new JSONObject();
            response.put("result", intent.getBooleanExtra("result", false));
            mJsCallback.onCallback(mContext, mMsgId, response);
        }
    }

    @Override
    public void onEvent(Context context, int id, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        this.mContext = context;
        this.mMsgId = id;
        this.mJsCallback = callback;
        // The whole argument object is serialized again and parsed into BusinessAccount, so the H5
        // field names must match its properties.
        BusinessAccount businessAccount = TimedJson.parseBean(jsonObject.toString(), BusinessAccount.class);
        // Set after parsing, so the message id replaces any id field sent by H5.
        businessAccount.setId(id);
        bindHavanaIntent = new Intent();
        bindHavanaIntent.putExtra("business_account", businessAccount);
        BindPhoneUtil.bindPhone(result -> onBindPhoneResult(result));
    }

    @Override
    public String getJsMethod() {
        return "verifyPhone";
    }
}
