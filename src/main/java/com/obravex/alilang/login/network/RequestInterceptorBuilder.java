/*
 * Builds the two request interceptors that add session, identity, language and timestamp
 * parameters to outgoing requests and sign them, plus the shared retry decision for failed
 * replies. NetworkSignInterceptor edits a NetworkRequest in place, while OkHttpSignInterceptor
 * rebuilds an OkHttp Request, putting parameters into the query for bodiless requests or into a
 * new form body for form and other POST bodies. Both decide retries through shouldRetry, which can
 * sync the clock with the server, renew the session or log out. The sessionManager and
 * networkClient fields are used by the interceptors and must be set before either one runs.
 */
package com.obravex.alilang.login.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.obravex.alilang.login.network.api.NetworkClient;
import com.obravex.alilang.login.network.api.NetworkRequest;
import com.obravex.alilang.login.network.api.NetworkResponse;
import com.obravex.alilang.login.network.api.RequestInterceptor;
import com.obravex.alilang.login.utils.SignUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

final class RequestInterceptorBuilder {

    final RequestParamProvider paramProvider;
    /**
     * Fixed at 1: shouldRetry allows a session renewal only while the retry count is below this.
     */
    final int maxRetry;

    /**
     * Set from outside after construction; used to check, renew and end the session.
     */
    SessionManager2 sessionManager;
    /**
     * Set from outside; shouldRetry uses it for the blocking server time request.
     */
    NetworkClient networkClient;

    static {
        ReportUtil.addClassCallTime(1503897421);
    }

    RequestInterceptorBuilder(RequestParamProvider paramProvider) {
        this.paramProvider = paramProvider;
        this.maxRetry = 1;
    }

    final class NetworkSignInterceptor implements RequestInterceptor {

        static {
            ReportUtil.addClassCallTime(350350726);
            ReportUtil.addClassCallTime(-91600253);
        }

        @Override
        public boolean needRetry(Object response, int retryCount) {
            // Parses the reply envelope and hands its code to shouldRetry.
            ResponseEntity data = ((NetworkResponse) response).parse(ResponseEntity.class);
            return shouldRetry(retryCount, data.code);
        }

        @Override
        public Object intercept(Object requestObject) {
            NetworkRequest request = (NetworkRequest) requestObject;
            // Requests needing a session get accessToken and appCode after checkSession; its
            // result is ignored here, unlike in the OkHttp interceptor.
            if (request.isNeedSession()) {
                sessionManager.checkSession();
                request.addParam("accessToken", paramProvider.getAccessToken());
                request.addParam("appCode", paramProvider.getAppCode());
            }
            // umid and employee_no are only added when non-empty, while language and ts are always
            // added.
            String umid = paramProvider.getUmid();
            if (!TextUtils.isEmpty(umid)) {
                request.addParam("umid", umid);
            }
            String empNo = paramProvider.getEmployeeNo();
            if (!TextUtils.isEmpty(empNo)) {
                request.addParam("employee_no", empNo);
            }
            request.addParam("language", paramProvider.getLanguage());
            request.addParam("ts", String.valueOf(paramProvider.getTime()));

            if (request.isNeedSign()) {
                request.addParam("partner_id", paramProvider.getPartnerId());
                Map<String, String> params = request.getParams();
                // The sorted copy is taken before _sign, _sign_type and _input_charset are added,
                // so those three are not part of the signed string.
                TreeMap<String, String> tempTreeMap = new TreeMap<>();
                tempTreeMap.putAll(params);

                request.addParam("_sign", sign(tempTreeMap));
                request.addParam("_sign_type", "md5");
                request.addParam("_input_charset", "UTF-8");
            }
            return request;
        }

    }

    final class OkHttpSignInterceptor implements RequestInterceptor {

        static {
            ReportUtil.addClassCallTime(-549556911);
            ReportUtil.addClassCallTime(-91600253);
        }

        @Override
        public boolean needRetry(Object response, int retryCount) {
            return checkResponseCode((String) response, retryCount);
        }

        @Override
        public Object intercept(Object requestObject) {
            Request request = (Request) requestObject;
            RequestBody originBody = request.body();
            // Multipart bodies pass through unchanged: no parameters, no signing, and the Session
            // and Encode headers stay on the request.
            if (originBody instanceof MultipartBody) {
                return request;
            }

            Request.Builder requestBuilder = request.newBuilder();
            boolean needSession = true;
            String hNeedSession = request.header("Session");
            requestBuilder.removeHeader("Session");
            // The Session header is stripped from the outgoing request; any value other than "no"
            // (case-insensitive), including a missing header, means the session is required.
            if (!"no".equalsIgnoreCase(hNeedSession)) {
                needSession = true;
            } else {
                needSession = false;
            }
            // If the session check fails, the original request is returned with any Session header
            // still on it and no parameters added.
            if (needSession && !sessionManager.checkSession()) {
                return request;
            }

            // No body: parameters go into the URL query, in key order via the TreeMap.
            if (originBody == null) {
                HttpUrl originHttpUrl = request.url();
                TreeMap<String, String> params = new TreeMap<>();

                if (needSession) {
                    params.put("accessToken", paramProvider.getAccessToken());
                    params.put("appCode", paramProvider.getAppCode());
                }
                String umid = paramProvider.getUmid();
                if (!TextUtils.isEmpty(umid)) {
                    params.put("umid", umid);
                }
                String empNo = paramProvider.getEmployeeNo();
                if (!TextUtils.isEmpty(empNo)) {
                    params.put("employee_no", empNo);
                }
                params.put("language", paramProvider.getLanguage());
                params.put("ts", String.valueOf(paramProvider.getTime()));

                if (takeEncodeFlag(request, requestBuilder)) {
                    params.put("partner_id", paramProvider.getPartnerId());
                    HttpUrl.Builder httpUrlBuilder = addParamsToUrl(originHttpUrl, params);

                    // The query parameters already in the url are signed too
                    int querySize = originHttpUrl.querySize();
                    // They are put after the added ones, so a query name such as ts overrides the
                    // added value in the signed map, although both stay in the URL.
                    for (int i = 0; i < querySize; ++i) {
                        params.put(originHttpUrl.queryParameterName(i), originHttpUrl.queryParameterValue(i));
                    }
                    // The three _sign fields are appended after signing, so they are outside the
                    // signed string.
                    httpUrlBuilder.addQueryParameter("_sign", sign(params));
                    httpUrlBuilder.addQueryParameter("_sign_type", "md5");
                    httpUrlBuilder.addQueryParameter("_input_charset", "UTF-8");
                    requestBuilder.url(httpUrlBuilder.build());
                } else {
                    requestBuilder.url(addParamsToUrl(originHttpUrl, params).build());
                }
            } else if (originBody instanceof FormBody) {
                rebuildFormBody(request, requestBuilder, needSession, (FormBody) originBody);
            } else if ("POST".equals(request.method())) {
                rebuildPostBody(request, requestBuilder, needSession);
            }

            return requestBuilder.build();
        }

        /**
         * Decodes the body as name=value pairs split on & and =, merges the standard parameters
         * over them and posts a new form body. Pairs with no value are dropped, and an IOException
         * while reading leaves only the standard parameters.
         */
        private void rebuildPostBody(Request request, Request.Builder requestBuilder, boolean needSession) {
            TreeMap<String, String> params = new TreeMap<>();

            try {
                Buffer requestBuffer = new Buffer();
                request.body().writeTo(requestBuffer);
                String bodyString = requestBuffer.readUtf8();
                if (!TextUtils.isEmpty(bodyString)) {
                    String[] split = bodyString.split("&");
                    for (String temp : split) {
                        String[] nameValue = temp.split("=");
                        if (nameValue.length > 1) {
                            params.put(URLDecoder.decode(nameValue[0]), URLDecoder.decode(nameValue[1]));
                        }
                    }
                }
            } catch (IOException e) {
                // Ignore
            }

            // Added after the body pairs, so a body field with the same name is overwritten.
            if (needSession) {
                params.put("accessToken", paramProvider.getAccessToken());
                params.put("appCode", paramProvider.getAppCode());
            }
            String umid = paramProvider.getUmid();
            if (!TextUtils.isEmpty(umid)) {
                params.put("umid", umid);
            }
            String empNo = paramProvider.getEmployeeNo();
            if (!TextUtils.isEmpty(empNo)) {
                params.put("employee_no", empNo);
            }
            params.put("language", paramProvider.getLanguage());
            params.put("ts", String.valueOf(paramProvider.getTime()));

            FormBody.Builder newFormBodyBuilder = new FormBody.Builder();
            if (takeEncodeFlag(request, requestBuilder)) {
                params.put("partner_id", paramProvider.getPartnerId());
                for (Map.Entry<String, String> paramEntry : params.entrySet()) {
                    newFormBodyBuilder.add(paramEntry.getKey(), paramEntry.getValue());
                }
                newFormBodyBuilder.add("_sign", sign(params));
                newFormBodyBuilder.add("_sign_type", "md5");
                newFormBodyBuilder.add("_input_charset", "UTF-8");
            } else {
                for (Map.Entry<String, String> paramEntry : params.entrySet()) {
                    newFormBodyBuilder.add(paramEntry.getKey(), paramEntry.getValue());
                }
            }
            requestBuilder.post(newFormBodyBuilder.build());
        }

        /**
         * Appends every entry to the original URL's builder in key order; existing query
         * parameters are kept, so duplicate names can appear.
         */
        private static HttpUrl.Builder addParamsToUrl(HttpUrl original, TreeMap<String, String> queryParams) {
            HttpUrl.Builder httpUrlBuilder = original.newBuilder();
            for (Map.Entry<String, String> paramEntry : queryParams.entrySet()) {
                httpUrlBuilder.addQueryParameter(paramEntry.getKey(), paramEntry.getValue());
            }
            return httpUrlBuilder;
        }

        /**
         * Same flow as rebuildPostBody, but the original pairs come straight from the FormBody;
         * the rebuilt body lists all fields in key order, with the _sign fields last when signing.
         */
        private void rebuildFormBody(Request request, Request.Builder requestBuilder, boolean needSession, FormBody originFormBody) {
            TreeMap<String, String> params = new TreeMap<>();

            int size = originFormBody.size();
            for (int i = 0; i < size; ++i) {
                params.put(originFormBody.name(i), originFormBody.value(i));
            }

            if (needSession) {
                params.put("accessToken", paramProvider.getAccessToken());
                params.put("appCode", paramProvider.getAppCode());
            }
            String umid = paramProvider.getUmid();
            if (!TextUtils.isEmpty(umid)) {
                params.put("umid", umid);
            }
            String empNo = paramProvider.getEmployeeNo();
            if (!TextUtils.isEmpty(empNo)) {
                params.put("employee_no", empNo);
            }
            params.put("language", paramProvider.getLanguage());
            params.put("ts", String.valueOf(paramProvider.getTime()));

            FormBody.Builder newFormBodyBuilder = new FormBody.Builder();
            if (takeEncodeFlag(request, requestBuilder)) {
                params.put("partner_id", paramProvider.getPartnerId());
                for (Map.Entry<String, String> paramEntry : params.entrySet()) {
                    newFormBodyBuilder.add(paramEntry.getKey(), paramEntry.getValue());
                }
                newFormBodyBuilder.add("_sign", sign(params));
                newFormBodyBuilder.add("_sign_type", "md5");
                newFormBodyBuilder.add("_input_charset", "UTF-8");
            } else {
                for (Map.Entry<String, String> paramEntry : params.entrySet()) {
                    newFormBodyBuilder.add(paramEntry.getKey(), paramEntry.getValue());
                }
            }
            requestBuilder.post(newFormBodyBuilder.build());
        }

        // Reads and removes the "Encode" header; signing is skipped only when it is "no"
        private static boolean takeEncodeFlag(Request request, Request.Builder requestBuilder) {
            String hEncoded = request.header("Encode");
            requestBuilder.removeHeader("Encode");
            return !"no".equalsIgnoreCase(hEncoded);
        }

        /**
         * Reply text that is not a JSON object gives no retry; a missing code reads as 0, which
         * shouldRetry also answers with false.
         */
        private boolean checkResponseCode(String responseStr, int currentRetryCount) {
            try {
                JSONObject response = new JSONObject(responseStr);
                int code = response.optInt("code");
                return shouldRetry(currentRetryCount, code);
            } catch (JSONException e) {
                return false;
            }
        }
    }

    /**
     * Returns whether the request should be retried. Example: code 102 with retry count 0 renews
     * the session and retries only if renewSession returns 0; code 103 at count 1, equal to
     * maxRetry, logs out and returns false. Any code other than 3, 102 and 103 returns false.
     */
    final boolean shouldRetry(int currentRetryCount, int code) {
        boolean needReSignIn = false;

        // Code 3: sync the local time with the server time, then retry
        if (code == 3) {
            String url = "/auth/rpc/otp/getServerTime.json";
            boolean success = false;

            NetworkRequest requestGetServerTime = new NetworkRequest()
                    .setMethod(NetworkRequest.Method.POST)
                    .setPath(url)
                    .setNeedSession(false);
            // Blocking call on the current thread, marked as not needing a session.
            NetworkResponse responseGetServerTime = networkClient.newCall(requestGetServerTime).execute();

            long serverTime = -1;
            if (responseGetServerTime.isSuccess()) {
                SyncTimeData syncTimeData = JSON.parseObject(responseGetServerTime.parse(ResponseEntity.class).data, SyncTimeData.class);
                serverTime = syncTimeData.serverTime;
            }

            // A failed request leaves serverTime at -1, so no time is stored and the code falls
            // through to the session rules below.
            if (serverTime >= 0) {
                success = true;
                paramProvider.setServerTime(serverTime);
            }

            // A successful time sync retries whatever the retry count.
            needReSignIn = success;
        }
        if (!needReSignIn) {
            // Out of retries: session codes end the session instead of retrying.
            if (currentRetryCount >= maxRetry) {
                if (code == 102 || code == 103) {
                    sessionManager.logout();
                }
            } else {
                if (code == 102) {
                    needReSignIn = sessionManager.renewSession() == 0;
                } else if (code == 103) {
                    needReSignIn = true;
                }
            }
        }
        return needReSignIn;
    }

    /**
     * Payload of the server time reply, parsed from the data string of ResponseEntity; the JSON
     * key is server_time.
     */
    static class SyncTimeData implements ResponseData {

        @JSONField(name = "server_time")
        public long serverTime = 0L;

        static {
            ReportUtil.addClassCallTime(-2070030359);
            ReportUtil.addClassCallTime(-1794449949);
        }

    }

    /**
     * Joins entries in key order as key=value with & between them, then signs that string with the
     * provider's sign key. Example: {ts=5, language=en} becomes language=en&ts=5.
     */
    final String sign(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> paramEntry : params.entrySet()) {
            String key = paramEntry.getKey();
            String value = paramEntry.getValue();
            sb.append(key).append("=").append(value).append("&");
        }
        // Drops the trailing & left by the loop.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return SignUtil.sign(sb.toString(), paramProvider.getSignKey());
    }

}
