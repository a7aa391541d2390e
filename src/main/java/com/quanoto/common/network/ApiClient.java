/*
 * Sends requests to the shop API through one shared Volley queue and hands each reply to an
 * ApiCallback through the listener classes in this package. requestGet and requestPost both strip
 * empty caller parameters and merge them over the map from buildCommonParams. GET then sends
 * everything in the query string, while POST sends it as a form body through ApiRequest.
 * loadThumbnail builds its own query string and puts a 120x60 bitmap straight into an ImageView.
 * Caller parameters win on a name clash because they are put into the common map last.
 */
package com.quanoto.common.network;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.common.utils.Logger;
import app.util.UrlUtils;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.netease.device.DeviceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 服务器Api请求基础类
 */
public class ApiClient {

    /**
     * The response listeners call exactly one of these per reply: onSuccess with the reply's
     * "body" object when its code is 1, otherwise onError. Thumbnail loads pass null to onSuccess.
     */
    public interface ApiCallback {
        void onSuccess(org.json.JSONObject body);
        void onError(int code, String description);
    }

    /**
     * Both texts are read from resources once, when the class loads, so HTApplication must exist
     * by then. The error listeners pass them to onError.
     */
    final static String parseErrorMessage = HTApplication.getInstance().getResources().getString(R.string.parse_error);
    final static String networkErrorMessage = HTApplication.getInstance().getResources().getString(R.string.network_connect_error);

    /**
     * Static, so every ApiClient instance shares this single queue.
     */
    public static RequestQueue requestQueue = Volley.newRequestQueue(HTApplication.getInstance());

    /**
     * 去掉map中的空值
     */
    private void removeEmptyValues(Map<String, String> parameters) {
        // Null or empty maps are left untouched.
        if (parameters == null || parameters.size() == 0) {
            return;
        }
        //注意：不能用foreach删除
        Iterator<Map.Entry<String, String>> iter = parameters.entrySet().iterator();
        while (iter.hasNext()) {
            // isEmpty is true for null and "", so {"a":"", "b":"x"} becomes {"b":"x"}.
            if (TextUtils.isEmpty(iter.next().getValue())) {
                iter.remove();
            }
        }
    }

    /**
     * 创建公共参数
     */
    private Map<String, String> buildCommonParams() {
        // A fresh map on each call, so callers may add to it freely.
        Map<String, String> commonParams = new HashMap<String, String>();
        commonParams.put("platform", "1");
        commonParams.put("version", String.valueOf(AppInfo.getVersionCode(HTApplication.getInstance().getApplicationContext())));
        commonParams.put("apiVersion", "100");
        commonParams.put("appChannel", String.valueOf(AppInfo.getChannelIndex()));

        // deviceUdid is added only when DeviceManager has an instance, and the token and user id
        // only when they are non-empty, so a request without login carries just the four fixed
        // fields plus the device id.
        if (DeviceManager.getInstance() != null) {
            String udid = DeviceManager.getInstance().getUdid();
            commonParams.put("deviceUdid", udid);
        }

        if (!TextUtils.isEmpty(UserInfoStore.token)) {
            commonParams.put("ursToken", UserInfoStore.token);
        }

        if (!TextUtils.isEmpty(UserInfoStore.userId)) {
            commonParams.put("ursId", UserInfoStore.userId);
        }
        return commonParams;
    }

    /**
     * 发起get请求
     */
    public Request requestGet(String url, Map<String, String> params, ApiCallback evaluationCallback) {
        // Cleaning comes before the merge, so an empty caller value never overwrites a common
        // parameter of the same name.
        removeEmptyValues(params);
        // 构建请求URL
        String realUrl = "https://sp.shop.example/api" + url;

        Map<String, String> commonParams = buildCommonParams();
        if (params != null) {
            commonParams.putAll(params);
        }
        // All parameters, common ones included, go into the query string because a GET request has
        // no body.
        realUrl = UrlUtils.appendParams(realUrl, commonParams);

        ApiRequest request = new ApiRequest(realUrl, new ApiResponseListener(this, evaluationCallback),
                new ApiErrorListener(this, evaluationCallback));
        // With caching off, every call reaches the server.
        request.setShouldCache(false);

        // The returned Request is the one queued, so Volley's cancel() on it stops this call.
        return requestQueue.add(request);
    }

    /**
     * 加载缩略图
     */
    public void loadThumbnail(String url, ImageView imageView, ApiCallback callback) {
        // A blank url or a null view makes the call do nothing, and the callback is never called.
        if (!TextUtils.isEmpty(url) && imageView != null) {
            String realUrl = "https://sp.shop.example/api" + url;

            // The size in the query matches the 120x60 maximum passed to ImageRequest below, which
            // decodes as RGB_565.
            realUrl += "?imgWidth=120&imgHeight=60";

            realUrl += "&platform=1&apiVersion=100&version=" +
                    String.valueOf(AppInfo.getVersionCode(HTApplication.getInstance().getApplicationContext()));

            if (UserInfoStore.token != null) {
                realUrl += "&ursToken=" + UserInfoStore.token;
            }

            if (UserInfoStore.userId != null) {
                realUrl += "&ursId=" + UserInfoStore.userId;
            }

            ImageRequest imageRequest = new ImageRequest(realUrl,
                    new ImageResponseListener(this, imageView, callback), 120, 60, Bitmap.Config.RGB_565,
                    new ImageErrorListener(this, callback));
            requestQueue.add(imageRequest);
        }
    }

    /**
     * 发起POST请求
     */
    public Request requestPost(String url, Map<String, String> params, ApiCallback apiCallback) {
        // As in requestGet, empty values are removed before the merge.
        removeEmptyValues(params);
        // 构建请求URL
        String realUrl = "https://sp.shop.example/api" + url;

        Map<String, String> commonParams = buildCommonParams();
        if (params != null) {
            commonParams.putAll(params);
        }

        // Only parameter names are logged, not their values.
        Logger.error("realUrl:" + realUrl + "--commonParams:" + commonParams.keySet().toString());

        ApiRequest request = new ApiRequest(Request.Method.POST, realUrl, new PostResponseListener(this, apiCallback),
                new PostErrorListener(this, apiCallback));
        // The parameters travel only in the form body through getParams; the URL gets no query
        // string here.
        request.setBodyParams(commonParams);

        request.setShouldCache(false);

        return requestQueue.add(request);
    }

    /**
     * 自定义的请求，允许外部设置post参数
     */
    private static class ApiRequest extends StringRequest {
        /**
         * Null until setBodyParams is called. GET requests leave it null, so Volley sends no body.
         */
        private Map<String, String> bodyParams;
        private String encoding = "UTF-8";

        public ApiRequest(int method, String url,
                     Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            // 10000 ms timeout, 0 retries and backoff 1.0, so a request fails after one attempt.
            this.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        }

        public ApiRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            // Delegating gives GET requests the same retry policy.
            this(Method.GET, url, listener, errorListener);
        }

        public void setBodyParams(Map<String, String> bodyParams) {
            this.bodyParams = bodyParams;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return super.getHeaders();
        }

        @Override
        protected Map<String, String> getParams() {
            // Volley encodes this map as form fields using getParamsEncoding.
            return bodyParams;
        }

        @Override
        protected String getParamsEncoding() {
            return encoding;
        }
    }

}
