/*
 * Tells the page whether AR resources must be downloaded before use. With no local source it
 * answers at once. Otherwise it asks for the update state asynchronously and answers from the
 * listener, so the reply may arrive after onEvent has returned.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.arinsight.ArInsightLog;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;
import com.netease.insightar.callback.OnGetUpdateStateListener;

public class JsObserverArCheckSourceNeedDownload implements NotProguard,JsObserver {
    @Override
    public void onEvent(final Context context, final int viewId, JSONObject postJson, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        ArInsightLog.log("js - start - ArCheckSourceNeedDownloadObserver(): " + postJson.toString());
        if(ArInsightLog.hasLocalSource()){
            ArInsightLog.checkUpdateState(new OnGetUpdateStateListener() {
                               @Override
                               public final void onGetUpdateStateSuccess(boolean isNewResource) {
                                   // needDownload is the negation of isNewResource: isNewResource
                                   // true sends "0", and false sends "1".
                                   resolveCallBack(context, viewId, callback, !isNewResource);
                               }

                               @Override
                               public final void onGetUpdateTimeError(int errorCode) {
                                   // A failed update check is reported as no download needed, so
                                   // the existing local source stays in use.
                                   resolveCallBack(context, viewId, callback, false);
                               }
                           });
        }else {
            // Without local source, a download is always reported as required.
            resolveCallBack(context, viewId, callback, true);
        }
    }

    private void resolveCallBack(Context context, int viewId, ContextJsonCallback callback, boolean needDownload) {
        JSONObject object = new JSONObject();
        // The flag goes out as the string "1" or "0", not as a JSON boolean.
        object.put("needDownload", needDownload ? "1" : "0");
        callback.onCallback(context, viewId, object);
        ArInsightLog.log("js - ArCheckSourceNeedDownloadObserver()：" + object.toString());
    }

    @Override
    public String getJsMethod() {
        return "";
    }
}
