/*
 * Handles updateSwipeBackEnable by working out an on/off flag from the page's data. The flag is
 * applied only when the calling context is a SwipeBackActivity; any other context gets a failure
 * reply.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.SwipeBackActivity;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.log2.ErrorReporter;

import js.bridge.JsResponses;

import net.melsatia.ContextJsonCallback;

public final class UpdateSwipeBackObserver implements JsObserver {

    @Override
    public String getJsMethod() {
        return "updateSwipeBackEnable";
    }

    /**
     * 根据jsbridge设置滑动返回开关
     *
     * @param mContext    activity上下文
     * @param mRequests   请求
     * @param mJsonObject jsonobject
     * @param mCallback   回调
     */
    @Override
    public void onEvent(Context mContext, int mRequests, JSONObject mJsonObject, ContextJsonCallback mCallback) {
        // Cases: null data gives false; an "enable" of 1 gives true; any other number, or a
        // missing key read as 0, gives false; only a thrown parse error keeps the default of true.
        boolean isEnable = false;
        if (null != mJsonObject) {
            // 解析失败时默认开启
            isEnable = true;
            try {
                isEnable = mJsonObject.getIntValue("enable") == 1;
            } catch (Exception e) {
                ErrorReporter.printIfDebug(e);
            }
        }
        // The context itself must be the activity, so an application context fails here even when
        // the flag is valid.
        if (mContext instanceof SwipeBackActivity) {
            SwipeBackActivity activity = ((SwipeBackActivity) mContext);
            activity.setSwipeBackEnable(isEnable);
            if (mCallback != null) {
                mCallback.onCallback(activity, mRequests, JsResponses.successResult());
            }
        } else if (mCallback != null) {
            mCallback.onCallback(mContext, mRequests, JsResponses.failResult("container not  support function"));
        }
    }
}
