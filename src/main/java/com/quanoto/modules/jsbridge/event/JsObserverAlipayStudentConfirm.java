/*
 * Runs the same Alipay sign-in flow as JsObserverAliPayAuthCode with its own app id, for the js
 * "alipayStudentConfirm" call. onEvent saves the context, callback and message id and starts auth
 * with this object as SNS listener. The SDK's later onSucceed, onCancel or onError uses those
 * saved fields to send js either the token or a false result.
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

/**
 * 支付宝学生认证，取token
 */
public class JsObserverAlipayStudentConfirm implements JsResultObserver, NotProguard, SNSSignInListener{

    /**
     * These three fields are shared between onEvent and the asynchronous SDK callbacks; each new
     * onEvent replaces them.
     */
    private Context                   mContext;

    private ContextJsonCallback       mJsCallback;

    private int                       msgId;

    @Override
    public void onCancel(String s) {
        // Nothing is sent when no callback has been stored yet.
        if (mJsCallback == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("result", false);
        // A false result always pairs with an empty auth_code string.
        jsonObject.put("auth_code", "");
        mJsCallback.onCallback(mContext, msgId, jsonObject);
    }

    @Override
    public void onError(String s, int i, String s1) {
        // An SDK error gets the same false reply as a user cancel.
        onCancel("");
    }

    @Override
    public void onEvent(Context context, int msgId, JSONObject data, ContextJsonCallback jsCallback) {
        mContext = context;
        mJsCallback = jsCallback;
        this.msgId = msgId;
        try {
            SNSConfig config = new SNSConfig();
            config.app_id = "YOUR_ALIPAY_STUDENT_APP_ID";
            config.pid = "YOUR_ALIPAY_PID";
            config.sign_type = "RSA";
            config.target_id = "YOUR_ALIPAY_TARGET_ID";
            config.platform = SNSPlatform.PLATFORM_ALIPAY3;

            // A context that is not an Activity throws ClassCastException here; it is reported and
            // answered with the false reply.
            Alipay3SignInHelper.create(config).auth((Activity) context, this);
        } catch (Exception e) {
            ErrorReporter.upload(e);
            onCancel("");
        }
    }

    @Override
    public void onSucceed(SNSSignInAccount snsSignInAccount) {
        // The token must be non-empty and the saved state present; otherwise the reply goes
        // through onCancel.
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
        return "alipayStudentConfirm";
    }

    @Override
    public int getRequestCode() {
        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
