/*
 * Submits user feedback from JS as a POST API request. It sends the content, the category, the
 * image addresses and a colon-separated device summary, plus the phone and user id when the user
 * is logged in. The result arrives as LiveData observed on the process lifecycle owner. The
 * handler answers success or failure once and then stops observing. On success it also writes a
 * feedback log entry with the "id" the server returned.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.interactor.ApiCalls;
import com.quanoto.interactor.ApiRequest;
import com.quanoto.interactor.Status;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import account.AccountService;
import account.ServiceRegistry;

import app.ui.DeviceIdProvider;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.NetworkUtils2;

import app.log.KLog;

import kotlinx.coroutines.GlobalScope;

import net.melsatia.ContextJsonCallback;

import config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class JsObserverSubmitUserFeedback implements JsObserver {
    /**
     * The layout is name:os:brand model::network:width*height::用户反馈页面:APP:utdid:::, where each
     * pair of colons marks an empty field.
     */
    private String buildAppInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.appName).append(":");
        sb.append(DeviceInfo.getOsVersionName()).append(":");
        sb.append(DeviceInfo.getBrand()).append(" ").append(DeviceInfo.getModel()).append(":");
        sb.append(":");
        sb.append(NetworkUtils2.getNetworkType()).append(":");
        sb.append(DensityUtils.getScreenWidth()).append("*").append(DensityUtils.getUsableHeight(context)).append("::");
        sb.append("用户反馈页面:APP");
        sb.append(":").append(DeviceIdProvider.getUtdid()).append(":::");
        return sb.toString();
    }

    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public void onEvent(final Context context, final int callbackKey, JSONObject js, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        final String semanticCategory = js.getString("semanticCategory");
        final String content = js.getString("content");
        final String imageAddrs = js.getString("imageAddrs");
        Map<String, String> params = new HashMap<>();
        params.put("apptype", "quanoto_android");
        params.put("content", content);
        params.put("semanticCategory", semanticCategory);
        params.put("imageAddrs", imageAddrs);
        params.put("appInfo", buildAppInfo(context));
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        // getService's result is used without a null check, so the account service must be
        // registered.
        if (accountService.isLogin()) {
            params.put("outterUserNick", accountService.getPhone() + " " + accountService.getUserId());
        }
        // GlobalScope ties the request coroutine to the process rather than to any screen.
        observeUntilDone(ApiCalls.observeRequest(new ApiRequest.Builder("com.taobao.client.user.feedback2").setPost(true).build(), JSONObject.class, GlobalScope.INSTANCE, params), apiResult -> {
            // Statuses other than SUCCESS and ERROR return false, so observation continues until a
            // final status arrives.
            if (apiResult.getStatus() == Status.SUCCESS) {
                JSONObject response = new JSONObject();
                response.put("success", true);
                callback.onCallback(context, callbackKey, response);
                JSONObject originResult = (JSONObject) apiResult.getData();
                // traceId is null when the response has no data.
                String traceId = originResult != null ? originResult.getString("id") : null;
                KLog.feedback(context.getApplicationContext(), semanticCategory, content, traceId);
                return true;
            } else if (apiResult.getStatus() == Status.ERROR) {
                JSONObject response2 = new JSONObject();
                response2.put("success", false);
                callback.onCallback(context, callbackKey, response2);
                return true;
            }
            return false;
        });
    }

    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public String getJsMethod() {
        return "submitUserFeedback";
    }

    /**
     * Returning true means the value was final and the observer should be removed.
     */
    private interface ResultHandler<T> {
        boolean handle(T value);
    }

    /**
     * LiveData delivers to a lifecycle-bound observer only while the owner is at least started, so
     * for the process owner a result arriving in the background waits until the app is visible
     * again. If the handler never returns true, the observer stays registered.
     */
    private static <T> void observeUntilDone(final LiveData<T> liveData, final ResultHandler<T> handler) {
        liveData.observe(ProcessLifecycleOwner.get(), new Observer<T>() {
            @Override
            public void onChanged(T value) {
                if (handler.handle(value)) {
                    liveData.removeObserver(this);
                }
            }
        });
    }
}
