/*
 * Weex module whose JS-callable methods forward page events to the hosting screen: finished and
 * back relay to the activity's jsCallback, and openUrl navigates through NavSupport. The instance
 * context is cast to ShareBaseActivity, so finished and back work only when the page runs inside
 * one.
 */
package com.taobao.drabelor.business.weex;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class DrabelorWeexModule extends WXModule {

    /**
     * With uiThread set to false this runs on the Weex JS thread, so the callback is invoked off
     * the UI thread.
     */
    @JSMethod(uiThread = false)
    public void finished(Map<String, String> params){
        // Null or empty parameter maps are dropped without notifying the callback.
        if (params == null || params.size() == 0){
            return;
        }
        ShareBaseActivity activity = (ShareBaseActivity) mWXSDKInstance.getContext();
        ShareBaseActivity.JsFinishedCallback callback = activity.jsCallback;
        if (callback == null){
            return;
        }
        callback.jsFinished(params);
    }

    @JSMethod(uiThread = false)
    public void back(String params){
        ShareBaseActivity activity = (ShareBaseActivity) mWXSDKInstance.getContext();
        ShareBaseActivity.JsFinishedCallback callback = activity.jsCallback;
        if (callback == null){
            return;
        }
        callback.jsBack();
    }

    @JSMethod(uiThread = true)
    public void openUrl(String url) {
        // Empty URLs and a missing context end the call quietly.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = mWXSDKInstance.getContext();
        if (context == null) {
            return;
        }
        NavSupport.openPage(context, url);
    }
}
