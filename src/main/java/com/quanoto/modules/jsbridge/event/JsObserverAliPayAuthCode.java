/*
 * Gets an Alipay auth code for js. onEvent stores the context, callback and message id, then
 * starts the SDK auth flow with this object as listener. The SDK later calls onSucceed, onCancel
 * or onError, and each reads the stored fields to answer js.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.mobile.model.SNSSignInAccount;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.jsbridge.listener.JsResultObserver;
import com.taobao.android.sns4android.SNSConfig;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.android.sns4android.alipay3.Alipay3SignInHelper;

import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

public class JsObserverAliPayAuthCode implements JsResultObserver, NotProguard, SNSSignInListener {

    /**
     * Set by onEvent and read by the SDK callbacks; a new onEvent overwrites the previous call's
     * values.
     */
    private Context                   mContext;

    private ContextJsonCallback       mJsCallback;

    private int                       msgId;

    @Override
    public int getRequestCode() {
        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCancel(String s) {
        // With no stored callback, for example before any onEvent, a cancel sends nothing.
        if (mJsCallback == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("result", false);
        // A failed or cancelled auth replies with result false and an empty auth_code.
        jsonObject.put("auth_code", "");
        mJsCallback.onCallback(mContext, msgId, jsonObject);
    }

    @Override
    public void onError(String s, int i, String s1) {
        // SDK errors are answered exactly as a cancel.
        onCancel("");
    }

    @Override
    public void onEvent(Context context, int msgId, JSONObject data, ContextJsonCallback jsCallback) {
        mContext = context;
        mJsCallback = jsCallback;
        this.msgId = msgId;
        try {
            SNSConfig config = new SNSConfig();
            config.app_id = "YOUR_ALIPAY_APP_ID";
            config.pid = "YOUR_ALIPAY_PID";
            config.sign_type = "RSA";
            config.target_id = "YOUR_ALIPAY_TARGET_ID";
            config.platform = SNSPlatform.PLATFORM_ALIPAY3;

            // The context must be an Activity; otherwise the ClassCastException is reported and js
            // gets the cancel reply.
            Alipay3SignInHelper.create(config).auth((Activity) context, this);
        } catch (Exception e) {
            ErrorReporter.upload(e);
            onCancel("");
        }
    }

    @Override
    public void onSucceed(SNSSignInAccount snsSignInAccount) {
        // Only a non-empty token with stored context and callback counts as success; anything else
        // is answered as a cancel.
        if(mContext == null || mJsCallback == null || snsSignInAccount == null || TextUtils.isEmpty(snsSignInAccount.token)){
            onCancel("");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("result", true);
        jsonObject.put("auth_code", snsSignInAccount.token);
        mJsCallback.onCallback(mContext, msgId, jsonObject);
    }

    @Override
    public String getJsMethod() {
        return "aliPayAuthCode";
    }
}
