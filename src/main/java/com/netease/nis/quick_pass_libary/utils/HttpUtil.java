/*
 * Sends HTTP GET and POST requests through HttpURLConnection, with helpers that move a GET onto
 * the cellular network while Wi-Fi is also up. createUrlConnection builds every connection: it
 * applies the shared 7-second timeouts and the headers, and binds the connection to a given
 * Network when one is passed. GET requests report through ResponseCallBack, and the public
 * doGetRequest overloads run them on a new thread. doPostRequest runs on the caller's thread and
 * returns the body or throws. doGetRequestByMobileNet obtains a cellular network (API 21+) or a
 * HIPRI route (older) before the GET, closeWifi disconnects Wi-Fi and polls for mobile data, and
 * doUrsGetRequest encrypts the query parameters first.
 */
package com.netease.nis.quick_pass_libary.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.netease.nis.quick_pass_libary.utils.urs.UrsEncryptor;
import com.netease.nis.quick_pass_libary.utils.urs.UrsUtil;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * http request simple wrap
 */
@Keep
public class HttpUtil {
    /**
     * Error codes used in this class: 10000 unexpected HTTP status, 10001 I/O failure, 10002
     * connection could not be created, 10004 switch to cellular failed, -2 failure while
     * encrypting or building the URL. Either method may be called on a background thread.
     */
    public interface ResponseCallBack {
        void onSuccess(String response);

        void onError(int code, String errInfo);
    }

    //timeout param
    private static final int CONNECT_TIMEOUT_TIME = 7 * 1000;
    private static final int READ_TIMEOUT_TIME = 7 * 1000;


    /**
     * Keep-Alive is set first, then each entry is added with addRequestProperty, so a caller's
     * "connection" header is added alongside it rather than replacing it; null values are sent as
     * empty strings.
     */
    private static void addRequestHeaders(HttpURLConnection conn, Map<String, Object> headers) {
        conn.setRequestProperty("connection", "Keep-Alive");
        if (headers != null) {
            for (Map.Entry<String, Object> requestHeader : headers.entrySet()) {
                conn.addRequestProperty(requestHeader.getKey(),
                        requestHeader.getValue() == null ? "" : requestHeader.getValue()
                                .toString());
            }
        }
    }



    /**
     * Blocks the calling thread until the active network is a connected mobile network, checking
     * every 500 ms; an interrupt is only logged and polling goes on. Once mobile data is active it
     * starts the GET on its own thread and returns.
     */
    public static void closeWifi(final Context context, final String requestUrl, final ResponseCallBack callBack) {
        WifiManager localWifiManager;
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();

        if (currentNetworkInfo != null && (currentNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI
                || currentNetworkInfo.getType() == ConnectivityManager.TYPE_WIMAX)) {
            localWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (localWifiManager != null) {
                localWifiManager.disconnect();
            }
        }


        while (true){
            NetworkInfo tempNet = cm.getActiveNetworkInfo();
            if (tempNet != null) {
                if (tempNet.getType() == ConnectivityManager.TYPE_MOBILE && tempNet.isConnected()) {
                    doGetRequest(requestUrl, callBack);
                    break;
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns Wi-Fi back on and asks it to reconnect, undoing the disconnect done by closeWifi.
     */
    public static void connectWifi(final Context context){
        WifiManager localWifiManager;
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.getActiveNetworkInfo();
        localWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (localWifiManager != null) {
            localWifiManager.setWifiEnabled(true);
            localWifiManager.reconnect();
        }

    }

    /**
     * Returns null on any failure. For example, a malformed URL, or a non-null network below API
     * 21, leaves conn null. The following setConnectTimeout then throws, and the catch turns that
     * into a null return, which callers report as 10002 or treat as an empty response.
     */
    private static HttpURLConnection createUrlConnection(String urlString, String method, Network network, Map<String, Object> headers) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            if (network != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    conn = (HttpURLConnection) network.openConnection(url);
                }
            } else {
                conn = (HttpURLConnection) url.openConnection();

            }
            conn.setConnectTimeout(CONNECT_TIMEOUT_TIME);
            conn.setReadTimeout(READ_TIMEOUT_TIME);
            conn.setRequestMethod(method);
            conn.setDoInput(true);
            // Only POST enables a request body and GET explicitly disables it; any other method
            // keeps the connection's default.
            if (method.equals("POST")) {
                conn.setDoOutput(true);
            } else if (method.equals("GET")) {
                conn.setDoOutput(false);
            }
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            addRequestHeaders(conn, headers);
        } catch (Exception exception) {
            exception.printStackTrace();
            conn = null;
        }
        return conn;
    }


    /**
     * Zero-size map used when the caller gives no headers, so only the Keep-Alive header is sent.
     */
    public static final Map<String, Object> EMPTY_HEADER = new HashMap<String, Object>(0);
    /**
     * A null network makes createUrlConnection use url.openConnection, the system's default route.
     */
    public static final Network DEFAULT_NETWORK = null;

    @Keep
    public static void doGetRequest(final String url, final ResponseCallBack callback) {
        doGetRequest(url, callback, EMPTY_HEADER);
    }


    /**
     * Each call starts a new thread, and the callback runs on that thread, not on the caller's.
     */
    @Keep
    public static void doGetRequest(final String url, final ResponseCallBack callback, final Map<String, Object> headers) {
        new Thread() {
            public final void run() {
                LogUtil.log("request url:" + url);
                doGetRequest2(url, callback, DEFAULT_NETWORK, headers);
            }
        }.start();
    }


    /**
     * Ends in one callback per call: onSuccess with the UTF-8 body on 200, or onError. A 302 with
     * a non-empty Location recurses with the same network and headers. A 302 without Location
     * falls out of the switch to 10000, as does any other status, for example a 404. The
     * connection is disconnected in every case.
     */
    private static void doGetRequest2(String url, final ResponseCallBack callback,
                                      Network network, final Map<String, Object> headers) {
        final HttpURLConnection conn = createUrlConnection(url, "GET", network, headers);
        if (conn != null) {
            try {
                conn.connect();
                switch (conn.getResponseCode()) {
                    case 200:
                        callback.onSuccess(UrsUtil.streamToString(conn.getInputStream(), "utf-8"));
                        return;

                    case 302:
                        String afterUrl = conn.getHeaderField("Location");
                        if (!TextUtils.isEmpty(afterUrl)) {
                            doGetRequest2(afterUrl, callback, network, headers);
                            return;
                        }
                }
                callback.onError(10000, "Http状态码异常:" + conn.getResponseCode());
            } catch (IOException e) {
                LogUtil.log(e.toString());
                callback.onError(10001, "网络请求出现异常" + e.toString());
            } finally {
                conn.disconnect();
            }
        } else {
            callback.onError(10002, "与服务端网络建立连接失败");
            LogUtil.log("与服务端网络建立连接失败");
        }
    }


    /**
     * On API 21+ this returns at once: the GET runs on the network callback's thread, bound to the
     * cellular Network it receives, and a 5-second timer reports 10004 if none arrives. Below 21
     * it blocks the caller while it enables HIPRI by reflection, waits for it and requests a route
     * to the URL's host, then sends the GET on the default route.
     */
    public static void doGetRequestByMobileNet(final Context context, final String url, final ResponseCallBack callback, final Map<String, Object> headers) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= 21) {
            LogUtil.log("sdk ver 大于21");

            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);//设置数据流量
            NetworkRequest request = builder.build();


            // A one-element array lets the anonymous callback flip a flag. Whichever of onAvailable
            // and the timeout claims it first under its lock is the only one that reports a result.
            final boolean[] connected = {false};
            final Timer timer = new Timer();
            final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    LogUtil.log("切换网络成功");
                    // Cancelling the timer stops a pending timeout. The flag below still settles
                    // the race if the timer task is already running.
                    timer.cancel();
                    timer.purge();
                    boolean first;
                    synchronized (connected) {
                        first = !connected[0];
                        connected[0] = true;
                    }
                    if (first) {
                        // The callback is unregistered only after the synchronous request has
                        // finished, so the cellular network request stays active while the GET is
                        // using it.
                        doGetRequest2(url, callback, network, headers);
                        cm.unregisterNetworkCallback(this);
                    }
                }
            };

            cm.requestNetwork(request, networkCallback);
            // Fires once after 5000 ms. It reports only if onAvailable has not already claimed the
            // flag.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    synchronized (connected) {
                        if (connected[0]) {
                            return;
                        }
                        connected[0] = true;
                    }
                    // Unregistering withdraws the pending cellular request, so a late onAvailable
                    // is not expected to start a second GET.
                    cm.unregisterNetworkCallback(networkCallback);
                    callback.onError(10004, "当前状态为wifi和数据流量同时开启，切换到数据流量超时，请重试");

                }
            }, 5000);


        } else { //lollipop以下
            LogUtil.log("sdk ver 小于21");


            boolean mobileDataEnabled = false; // Assume disabled
            try {
                Object obj = ReflectUtil.invokeMethod(cm, "startUsingNetworkFeature", ConnectivityManager.TYPE_MOBILE, "enableHIPRI");

                LogUtil.log("startUsingNetworkFeature:%s", obj);

                // Wait until the HIPRI mobile connection is up
                int count = 0;
                // Polls at most 20 times at 300 ms each, about 6 seconds, then goes on whether or
                // not HIPRI is connected. A null NetworkInfo throws and lands in the catch, which
                // is reported as 10004.
                while (count < 20 && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState().compareTo(NetworkInfo.State.CONNECTED) != 0) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                    }

                    count++;
                }
                // requestRouteToHost takes an int IPv4 address, so the URL is reduced to its host
                // and resolved first.
                final int hostAddress = LogUtil.hostToAddress(LogUtil.urlToHost(url));

                mobileDataEnabled = cm.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI, hostAddress);
                // The reflective call's result overwrites the direct call's, so it alone decides
                // mobileDataEnabled.
                mobileDataEnabled = (boolean) ReflectUtil.invokeMethod(cm, "requestRouteToHost", ConnectivityManager.TYPE_MOBILE_HIPRI, hostAddress);


            } catch (Exception e) {
                // Any failure is reported as a failed switch below
            }
            // Both a refused route and any exception in the block above lead to onError 10004.
            if (mobileDataEnabled) {
                LogUtil.log("网络切换成功");
                doGetRequest2(url, callback, null, headers);
            } else {
                callback.onError(10004, "当前状态为wifi和数据流量同时开启，切换到数据流量超时,请重试");
                LogUtil.log("当前状态为wifi和数据流量同时开启，切换到数据流量失败,系统API<21");

            }

        }


    }

    /**
     * Synchronous: it writes content as UTF-8, returns the body on 200, and throws IOException on
     * any other status or I/O error after logging it. If no connection could be created, it
     * returns an empty string without throwing. The connection is disconnected on every path that
     * created one.
     */
    public static String doPostRequest(String url, String content,
                                       Network network, Map<String, Object> headers) throws IOException {
        String response = "";
        HttpURLConnection conn = createUrlConnection(url, "POST", network, headers);
        if (conn != null) {
            try {
                BufferedOutputStream wr = new BufferedOutputStream(conn.getOutputStream());
                try {
                    byte[] data = content.getBytes("UTF-8");
                    wr.write(data, 0, data.length);
                    wr.flush();
                } catch (IOException e) {
                    throw e;
                } finally {
                    wr.close();
                }

                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    response = UrsUtil.streamToString(conn.getInputStream(), "utf-8");
                } else {
                    throw new IOException("Response status code is invalid "
                            + conn.getResponseCode());
                }
            } catch (IOException e) {
                LogUtil.log("Post request error:%s", e);
                throw e;
            } finally {
                conn.disconnect();
            }
        }
        return response;
    }


    /**
     * Serializes mapParams and encrypts the result with ursKey. It then clears the caller's map
     * and refills it with only "id" and "params", so the caller sees its map changed. Any
     * Throwable before the request starts is reported as onError(-2) when a callback is given. The
     * request itself runs asynchronously through doGetRequest.
     */
    public static void doUrsGetRequest(String url, String ursID, String ursKey,
                                       Map mapParams, ResponseCallBack callback, final Map<String, Object> headers) {
        try {
            final String originalParams = UrsUtil.mapToString(mapParams);
            final String cipherText = UrsEncryptor.encrypt(originalParams, ursKey);
            mapParams.clear();
            mapParams.put("id", ursID);
            mapParams.put("params", cipherText);
            final String reqURL = UrsUtil.buildUrl(url, mapParams);

            doGetRequest(reqURL, callback, headers);
        } catch (Throwable e) {
            if (null != callback) {
                callback.onError(-2, e.toString());
            }
        }
    }
}
