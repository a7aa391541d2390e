/*
 * Receives push-channel callbacks from the base intent service and only logs them. Error,
 * registration and unregistration events go to ALog with their ids, and each incoming message has
 * its id and body extras written through LogUtils.d.
 */
package com.quanoto.modules.push.agoo;

import android.content.Context;
import android.content.Intent;

import com.quanoto.base.util.LogUtils;
import com.taobao.accs.utl.ALog;
import com.taobao.agoo.TaobaoBaseIntentService;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Agoo 推送服务回调，记录注册状态与收到的消息
 */
public final class AgooService extends TaobaoBaseIntentService {

    /**
     * A final instance field, so it is assigned once in the constructor rather than shared as a
     * static constant.
     */
    private final String TAG;

    static {
        ReportUtil.addClassCallTime(1721002532);
    }

    public AgooService() {
        TAG = "AgooService";
    }

    @Override
    protected final void onError(Context context, String errorId) {
        ALog.i(TAG, "onError", "errorId", errorId);
    }

    @Override
    protected final void onRegistered(Context context, String registrationId) {
        ALog.i(TAG, "onRegistered", "registrationId", registrationId);
    }

    @Override
    protected final void onUnregistered(Context context, String registrationId) {
        ALog.i(TAG, "onUnregistered", "registrationId", registrationId);
    }

    @Override
    protected final void onMessage(Context context, Intent intent) {
        // getStringExtra returns null when an extra is absent, so a message without an id or body
        // logs the text "null" in its place.
        LogUtils.d("messageId:" + intent.getStringExtra("id") + " \n"
                + " message:" + intent.getStringExtra("body"));
    }
}
