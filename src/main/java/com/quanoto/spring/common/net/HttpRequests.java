/*
 * Wraps one shared Volley request queue to send GET, POST, PUT and DELETE calls to the app's API
 * and pass each answer's JSON envelope to caller callbacks. Every sender except getString4 first
 * checks the URL and cleans its header and parameter maps. It then joins url and path and wraps a
 * private StringRequest or JsonRequest. The listener classes for those requests read this
 * instance's errorCallback or responseCallback field. They expect a JSON object holding an integer
 * code, a msg and a body, treat a code of 0 or more as success, and set the field back to null
 * after one delivery. The codes -90002, -90004, -90005 and -90006 are produced here on the device,
 * not sent by the server.
 */
package com.quanoto.spring.common.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.common.network.ApiClient;
import com.quanoto.common.utils.Logger;
import app.util.UrlUtils;
import com.quanoto.spring.common.stat.SessionState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpRequests {
    /**
     * Method-and-path patterns checked by RequestHeaders.containsRequestMethod; while this is null
     * or empty, every request qualifies for a deviceId header.
     */
    public static List<RequestMethod> requestMethods;
    /**
     * The static block below runs after this initializer in text order and replaces this queue
     * with a new Volley queue, so that new queue is the one every request uses.
     */
    private static RequestQueue requestQueue = ApiClient.requestQueue;
    /**
     * Read from app resources when the class loads, so HTApplication.getInstance() must already
     * return the application before this class is first used.
     */
    private static final String paramsIllegalText = HTApplication.getInstance().getResources().getString(R.string.params_illegal);
    static final String parseErrorText = HTApplication.getInstance().getResources().getString(R.string.parse_error);
    static final String networkErrorText = HTApplication.getInstance().getResources().getString(R.string.network_connect_error);

    /**
     * Callback of the latest string request built on this instance. JsonResponseListener and
     * JsonErrorListener read it and clear it to null after one answer, so a later request on the
     * same instance replaces it.
     */
    ErrorCallback errorCallback;
    /**
     * Same role for JSON-body requests; JsonObjectResponseListener and JsonObjectErrorListener
     * read and clear it.
     */
    ResponseCallback responseCallback;

    /**
     * Volley string request whose headers, form parameters and parameter charset can be set after
     * construction.
     */
    private static class StringRequest extends com.android.volley.toolbox.StringRequest {
        private Map<String, String> params;
        private Map<String, String> headers;
        private String encoding = "UTF-8";

        public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            // Ten-second timeout, zero retries and a backoff multiplier of 1, so a slow request
            // fails once instead of being sent again.
            setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 0, 1.0f));
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }

        public void setEncoding(String encoding) {
            this.encoding = encoding;
        }

        @Override
        public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
            // A null map falls back to Volley's default headers.
            return (headers == null) ? super.getHeaders() : headers;
        }

        @Override
        protected Map<String, String> getParams() {
            // Null, as for GET and DELETE here, leaves Volley with no form body to encode.
            return params;
        }

        @Override
        protected String getParamsEncoding() {
            return encoding;
        }
    }

    /**
     * JSON-body variant: the body is the JSONObject given to the constructor, and only the headers
     * are set afterwards.
     */
    private static class JsonRequest extends JsonObjectRequest {
        private Map<String, String> params;
        private Map<String, String> headers;
        private String encoding = "UTF-8";

        private JsonRequest(int method, String url, org.json.JSONObject jsonRequest,
                            Response.Listener<org.json.JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
            setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 0, 1.0f));
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }

        @Override
        public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
            return (headers == null) ? super.getHeaders() : headers;
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected String getParamsEncoding() {
            return encoding;
        }
    }

    static {
        // Built from the application context; because the field is static, this one queue serves
        // every instance.
        requestQueue = Volley.newRequestQueue(HTApplication.getInstance());
        // RequestFinishedListener calls cancel() on every request that finishes on this queue.
        requestQueue.addRequestFinishedListener(new RequestFinishedListener());
    }

    /**
     * Stores callback in responseCallback before the request exists, so the listeners created here
     * find it when the answer arrives.
     */
    private JsonRequest createJsonRequest(int method, String url, org.json.JSONObject jsonRequest, ResponseCallback callback) {
        responseCallback = callback;
        return new JsonRequest(method, url, jsonRequest, new JsonObjectResponseListener(this), new JsonObjectErrorListener(this));
    }

    /**
     * Stores callback in errorCallback for the two string listeners built on the same line.
     */
    private StringRequest createStringRequest(int method, String url, ErrorCallback callback) {
        errorCallback = callback;
        return new StringRequest(method, url, new JsonResponseListener(this), new JsonErrorListener(this));
    }

    private String buildUrl(String baseUrl, Map<String, String> params) {
        // Null params leaves the URL as given; otherwise UrlUtils.appendParams adds them.
        return params != null ? UrlUtils.appendParams(baseUrl, params) : baseUrl;
    }

    public static void cancelRequest(String tag) {
        // Cancels every request whose tag equals tag. The senders tag with their tag argument, and
        // sendRequest tags with the path.
        requestQueue.cancelAll(tag);
    }


    /**
     * Removes in place every entry whose value is null or empty, using the iterator so no
     * ConcurrentModificationException arises; {a=1, b=""} becomes {a=1}. A null or empty map is
     * left as it is.
     */
    private void removeEmptyValues(Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return;
        }
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (TextUtils.isEmpty(entry.getValue())) {
                it.remove();
            }
        }
    }

    /**
     * Used only by getString4; onSuccess always gets the literal "Success" and onFailure gets
     * "Failure", never the server's text.
     */
    public interface StringCallback {
        void onSuccess(String bodyObject);

        void onFailure(String msg);
    }

    /**
     * onSuccess gets the envelope's body member, which is null when that member is absent or not
     * an object. onError gets one of three things: a negative server code with msg, an HTTP status
     * with the raw error body, or a local -9000x code.
     */
    public interface ErrorCallback {
        void onSuccess(org.json.JSONObject body);

        void onError(int errorCode, String msg);
    }

    /**
     * Declares the same two methods as ErrorCallback; postJson and putJson take this type, so
     * their answers go through responseCallback.
     */
    public interface ResponseCallback extends ErrorCallback {
        void onSuccess(org.json.JSONObject body);

        void onError(int errorCode, String msg);
    }

    /** The parsed answer of an order request, or its failure code and message. */
    public interface HttpCallback {
        void onSuccess(Object obj);

        void onFailure(int code, String msg, Object obj);
    }

    /** Turns an answer's body into what an {@link HttpCallback} is given. */
    public interface ResponseParser {
        Object parse(org.json.JSONObject body) throws Exception;
    }

    /**
     * A GET of the path on the app's API host; the body goes through the parser and its result to
     * onSuccess; a parser that throws and a failed request go to onFailure.
     */
    public void sendRequest(String path, Map<String, String> params, final ResponseParser parser, final HttpCallback callback) {
        // No headers are passed, so this call carries neither a Referer header nor a deviceId, and
        // the path doubles as the tag for cancelRequest.
        getWithHeaders(com.quanoto.spring.common.ApiConfig.HOST, path, params, null, path, new ErrorCallback() {
            @Override
            public void onSuccess(org.json.JSONObject body) {
                Object parsed;
                try {
                    // A null parser hands the raw body through unchanged.
                    parsed = parser != null ? parser.parse(body) : body;
                } catch (Exception e) {
                    // A parser failure reports code -1, which is distinct from the listener's
                    // -90002 for an envelope that cannot be read.
                    callback.onFailure(-1, parseErrorText, null);
                    return;
                }
                callback.onSuccess(parsed);
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onFailure(errorCode, msg, null);
            }
        });
    }

    /** A ResponseCallback that also hears the body a refusing answer carries. */
    public interface BodyErrorCallback {
        void onError(int errorCode, String msg, org.json.JSONObject body);
    }

    /**
     * Sends a GET to url + path with params in the query string. A non-null headers map is changed
     * in place: Referer is added and empty values are dropped.
     */
    public void getWithHeaders(String url, String path, Map<String, String> params, Map<String, String> headers, String tag, ErrorCallback callback) {
        // An empty url reports -90004 and sends nothing; a null callback only skips the report.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(-90004, paramsIllegalText);
            }
            return;
        }
        // Referer goes only into a map the caller supplied, and it is put before
        // removeEmptyValues, so a null referer is then dropped.
        if (headers != null) {
            Map<String, String> refererParam = new HashMap<String, String>();
            refererParam.put("Referer", SessionState.getReferer());
            headers.putAll(refererParam);
        }
        removeEmptyValues(params);
        removeEmptyValues(headers);
        // addDeviceId writes into headers in place. With null headers the map it returns is not
        // kept, so no deviceId is sent.
        RequestHeaders.addDeviceId("GET", path, headers);
        String actualUrl = url;
        if (!TextUtils.isEmpty(path)) {
            actualUrl += path;
        }
        actualUrl = buildUrl(actualUrl, params);
        try {
            // Method 0 is Volley's GET.
            StringRequest stringRequest = createStringRequest(0, actualUrl, callback);
            stringRequest.setTag(tag);
            stringRequest.setHeaders(headers);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-90005, "AuthFailureError Occurs~!");
            }
        }
    }

    /**
     * The url argument becomes a path under getWithBase's fixed base, with no headers and no tag,
     * so neither Referer nor deviceId is added.
     */
    public void get(String url, Map<String, String> params, ErrorCallback callback) {
        getWithBase(url, params, null, null, callback);
    }


    /**
     * Sends params as a form body (method 1 is POST), encoded in GBK with caching off. Results go
     * through StringCallback, not the envelope fields, and an empty url sends nothing and calls
     * nothing.
     */
    public void getString4(String url, Map<String, String> params, final StringCallback callback) {
        removeEmptyValues(params);
        if (!TextUtils.isEmpty(url)) {

            StringRequest stringRequest = new StringRequest(
                    1, url,
                    new StringResponseListener(this, callback),
                    new StringErrorListener(this, callback)
            );
            // getParamsEncoding returns this, so Volley encodes the form parameters in GBK.
            stringRequest.setEncoding("GBK");
            stringRequest.setParams(params);
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        }

    }


    public void getWithBase(String path, Map<String, String> params, Map<String, String> headers, String tag, ErrorCallback callback) {
        // Fixed host that getWithBase puts before path; every call made through get goes to this
        // host.
        final String BASE_URL = "https://api.shop.example";
        getWithHeaders(BASE_URL, path, params, headers, tag, callback);
    }

    /**
     * Sends params as a form body to url + path with the common headers. callback must be
     * non-null, because the empty-url and failure branches call it without a check.
     */
    public void post(String url, String path, Map<String, String> params, Map<String, String> headers, String tag, ErrorCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onError(-90004, paramsIllegalText);
            return;
        }
        Map<String, String> mCommonHeaders = RequestHeaders.buildCommonHeaders();
        if (headers != null) {
            // Caller headers are copied after the common ones, so a caller key such as version
            // overrides the built value.
            mCommonHeaders.putAll(headers);
        }
        removeEmptyValues(params);
        removeEmptyValues(mCommonHeaders);
        // mCommonHeaders is never null here, so deviceId is added whenever containsRequestMethod
        // allows it.
        RequestHeaders.addDeviceId("POST", path, mCommonHeaders);
        String actualUrl = url;
        if (!TextUtils.isEmpty(path)) {
            actualUrl += path;
        }
        try {
            // Method 1 is Volley's POST.
            StringRequest stringRequest = createStringRequest(1, actualUrl, callback);
            stringRequest.setTag(tag);
            stringRequest.setParams(params);
            stringRequest.setHeaders(mCommonHeaders);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(-90005, "AuthFailureError Occurs~!");
        }
    }


    /**
     * Posts jo as a JSON body; the params map here is merged into the headers and is not sent as
     * parameters.
     */
    public void postJson(String url, String path, Map<String, String> params, Object jo, String tag, ResponseCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onError(-90004, paramsIllegalText);
            return;
        }
        Map<String, String> mCommonHeaders = RequestHeaders.buildCommonHeaders();
        if (params != null) {
            mCommonHeaders.putAll(params);
        }
        // Put after params are merged, so these two values win over any same-named key in params.
        mCommonHeaders.put("Accept", "application/json");
        mCommonHeaders.put("Content-Type", "application/json; charset=UTF-8");

        removeEmptyValues(mCommonHeaders);
        RequestHeaders.addDeviceId("POST", path, mCommonHeaders);
        String actualUrl = url;
        if (!TextUtils.isEmpty(path)) {
            actualUrl += path;
        }
        // If jo cannot become a JSONObject, the exception is printed, jo_ stays null, and the
        // request is still queued with no JSON object.
        org.json.JSONObject jo_ = null;
        try {
            // A String is parsed as JSON text; any other object is first serialized with fastjson.
            if (jo instanceof String) {
                jo_ = new org.json.JSONObject(jo.toString());
            } else {
                String jsonString = JSON.toJSONString(jo);
                // The serialized body is written to the log through Logger.error.
                Logger.error("jsonString:" + jsonString);
                jo_ = new org.json.JSONObject(jsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // createJsonRequest stores callback in responseCallback, so the answer goes through
            // JsonObjectResponseListener, which also serves BodyErrorCallback.
            JsonRequest jsonRequest = createJsonRequest(1, actualUrl, jo_, callback);
            jsonRequest.setTag(tag);
            jsonRequest.setHeaders(mCommonHeaders);
            requestQueue.add(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(-90005, "AuthFailureError Occurs~!");
        }
    }

    /**
     * Same steps as postJson, with method 2 (PUT); a String jo is taken as JSON text, and
     * anything else goes through JSON.toJSONString.
     */
    public void putJson(String url, String path, Map<String, String> params, Object jo, String tag, ResponseCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onError(-90004, paramsIllegalText);
            return;
        }
        // Caller params become headers, and then Accept and Content-Type override them, as in
        // postJson.
        Map<String, String> mCommonHeaders = RequestHeaders.buildCommonHeaders();
        if (params != null) {
            mCommonHeaders.putAll(params);
        }
        mCommonHeaders.put("Accept", "application/json");
        mCommonHeaders.put("Content-Type", "application/json; charset=UTF-8");
        removeEmptyValues(mCommonHeaders);
        RequestHeaders.addDeviceId("PUT", path, mCommonHeaders);
        String actualUrl = url;
        if (!TextUtils.isEmpty(path)) {
            actualUrl += path;
        }
        String jsonString = jo instanceof String ? (String) jo : JSON.toJSONString(jo);
        Logger.error("jsonString:" + jsonString);
        // If the text cannot be parsed, jo_ stays null and the PUT is still queued.
        org.json.JSONObject jo_ = null;
        try {
            jo_ = new org.json.JSONObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JsonRequest jsonRequest = createJsonRequest(2, actualUrl, jo_, callback);
            jsonRequest.setTag(tag);
            jsonRequest.setHeaders(mCommonHeaders);
            requestQueue.add(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(-90005, "AuthFailureError Occurs~!");
        }
    }

    /**
     * Sends a DELETE (method 3) to url + path with params in the query. headers is only cleaned
     * and given a deviceId, with no Referer, and callback must be non-null.
     */
    public void delete(String url, String path, Map<String, String> params, Map<String, String> headers, String tag, ErrorCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onError(-90004, paramsIllegalText);
            return;
        }
        removeEmptyValues(params);
        removeEmptyValues(headers);
        // As in getWithHeaders, a null headers map gets no deviceId, because the returned map is
        // dropped.
        RequestHeaders.addDeviceId("DELETE", path, headers);
        String fullUrl = url;
        if (!TextUtils.isEmpty(path)) {
            fullUrl += path;
        }
        fullUrl = buildUrl(fullUrl, params);
        try {
            StringRequest stringRequest = createStringRequest(3, fullUrl, callback);
            stringRequest.setTag(tag);
            stringRequest.setHeaders(headers);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(-90005, "AuthFailureError Occurs~!");
        }
    }
}
