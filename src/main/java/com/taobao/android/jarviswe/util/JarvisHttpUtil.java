/*
 * Sends one blocking HTTP request through the network channel library and returns the body as a
 * UTF-8 string. The caller's method, headers and parameters are copied onto the request before it
 * is sent. A zero or negative status code gives an empty string. The calling thread waits up to
 * the connect and read timeouts.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.Network;
import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.BasicHeader;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.entity.StringParam;
import anetwork.channel.http.HttpNetwork;

import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JarvisHttpUtil {
    private static final String TAG = "JarvisHttpUtil";
    /**
     * Both timeouts are 20 seconds expressed in milliseconds, and no retries are made, so a single
     * failed attempt is final.
     */
    private static final int CONN_TIMEOUT = 20 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;
    private static final int RETRY_TIME = 0;

    static {
        ReportUtil.addClassCallTime(1273353139);
    }

    /**
     * 发起网络请求
     *
     * @param url url
     * @param method method
     * @param headers 请求头
     * @return String
     */
    public static String doRequest(String url, String method, Map<String, String> headers, Map<String, String> params) {
        Network network = new HttpNetwork(JarvisEngine.getInstance().getContext());
        Request request = new RequestImpl(url);
        request.setBizId("89");
        request.setConnectTimeout(CONN_TIMEOUT);
        request.setReadTimeout(READ_TIMEOUT);
        request.setRetryTime(RETRY_TIME);
        //设置请求方法，GET/POST
        if (!TextUtils.isEmpty(method)) {
            request.setMethod(method);
        }
        //设置请求头
        if (headers != null && headers.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                request.setHeader(new BasicHeader(entry.getKey(), entry.getValue()));
            }
        }
        //设置请求参数
        if (params != null && params.size() > 0) {
            List<Param> paramList = new ArrayList<>();
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                paramList.add(new StringParam(entry.getKey(), entry.getValue()));
            }
            // Each map entry becomes one string parameter, in the iteration order of the map
            // supplied.
            request.setParams(paramList);
        }
        // Blocks until a response arrives or a timeout ends the call; no callback is passed.
        Response response = network.syncSend(request, null);
        String asyncResult;
        // Any positive status, including 4xx and 5xx, is decoded as a body; only zero or negative
        // codes count as failure.
        if (response.getStatusCode() > 0) {
            byte[] data = response.getBytedata();
            try {
                asyncResult = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                asyncResult = "";
                Log.e(TAG, "parse result error!");
            }
        } else {
            asyncResult = "";
            Log.e(TAG, "failure：" + url);
        }

        return asyncResult;

    }
}
