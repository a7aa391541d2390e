/*
 * Verifies a phone number through a carrier gateway in two network round trips. getToken
 * classifies the active network, starts a timeout timer and sends an AES-encrypted pre-data
 * request. From the decrypted reply it stores authMode, url and sessionToken, then calls
 * requestToken. requestToken fetches the token either over HTTP (modes 1 and 3, sent over cellular
 * when Wi-Fi is active) or through authClient (mode 2). The HTTP callbacks cancel the timer before
 * reporting. The timer, aesKey, cancelled and the reply fields are instance state shared by these
 * callbacks, so one instance should run one getToken at a time.
 */
package com.netease.nis.quick_pass.epaysdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.a.a.epaysdk.b.a_2$1;
import com.a.a.epaysdk.b.a_2$2;
import com.a.a.epaysdk.b.e;
import com.a.a.epaysdk.e.c;
import com.a.a.epaysdk.e.g;
import com.a.a.epaysdk.e.h;
import com.a.a.epaysdk.e.i;
import com.netease.nis.quick_pass.epaysdk.util.HttpUtil;
import com.netease.nis.quick_pass.epaysdk.util.NetworkUtil;
import com.netease.nis.quick_pass.epaysdk.util.SecurityUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QuickPass 网关校验入口
 */

public class QuickPass {

    public static final String TAG = "QuickPass";
    /**
     * Public and static, so setDebug or a direct write changes it for every instance at once.
     */
    public static boolean debug = true;

    /**
     * The caller's context, used for system-service lookups and cellular requests; authClient is
     * built from its application context instead.
     */
    Context context;
    /**
     * Token client used only when authMode is 2, obtained once per instance in the constructor.
     */
    com.a.a.epaysdk.b.a_2 authClient;
    /**
     * Set by getToken when Wi-Fi is the active network but mobile data is usable; it makes
     * requestToken send modes 1 and 3 over cellular.
     */
    boolean cellularRequired = false;
    /**
     * Delay in milliseconds before onOverTime fires; 10000 gives the 10 s default, and it is read
     * when getToken schedules the timer.
     */
    private int timeoutMillis = 10000;
    /**
     * Set to true on the timer thread when the timeout fires. Callbacks check it to skip onSuccess
     * and the second request once onOverTime has been reported, but error callbacks do not check
     * it.
     */
    boolean cancelled = false;
    /**
     * Token endpoint taken from the decrypted pre-data reply; requestToken sends to it for modes 1
     * and 3.
     */
    String url;
    /**
     * Chosen by the pre-data reply. Mode 1 reads the token from the "data" field, mode 3 extracts
     * it from the whole reply with NetworkUtil, and mode 2 goes through authClient; any other
     * value makes requestToken do nothing.
     */
    int authMode;
    /**
     * Per-request random key; getToken writes it before encrypting, and the reply callback reads
     * it again to decrypt, so it must not change in between.
     */
    String aesKey;
    /**
     * Token from the pre-data reply, passed as the first argument of every listener onSuccess.
     */
    String sessionToken;
    /**
     * Written only on the authMode 2 path.
     */
    String token;
    /**
     * Filled from the pre-data reply only when authMode is 2; requestToken's mode 2 branch rejects
     * an empty value.
     */
    String appKey;
    String appId;
    /**
     * Compiled case-insensitively in getToken; the whole phone string must match it, or getToken
     * fails before any network work.
     */
    private static final String phoneRegex = "";
    /**
     * Passed together with the AES key to SecurityUtil.encryptKey.
     */
    private String salt="";
    /**
     * Set by init and sent in every pre-data request body.
     */
    private String businessId;
    /**
     * Replaced by a fresh Timer on each getToken call because a cancelled Timer cannot schedule
     * again; it must exist before cancelTimer runs.
     */
    private Timer timer;

    /**
     * Stops the timeout: cancel drops the pending onOverTime task and purge removes it from the
     * queue. It throws NullPointerException if called before getToken has created the timer.
     */
    final void cancelTimer() {
        timer.cancel();
        timer.purge();
    }

    /**
     * Runs on the Timer's own thread after timeoutMillis. The flag is set before onOverTime so
     * that any response arriving later sees it. Timer.schedule throws IllegalArgumentException for
     * a negative delay.
     */
    private void scheduleTimeout(final QuickPassTokenListener listener) {
        timer.schedule(new TimerTask() {
            @Override
            public final void run() {
                cancelled = true;
                listener.onOverTime();
            }
        }, this.timeoutMillis);
    }

    /**
     * Second round trip, run after the pre-data reply has filled url, authMode, sessionToken and,
     * for mode 2, appKey and appId. Modes 1 and 3 share one HTTP flow and differ only in how the
     * token is read from the reply; mode 2 hands the work to authClient.
     */
    private void requestToken(final QuickPassTokenListener listener) {
        if (this.authMode == 1 || this.authMode == 3) {
            // When getToken set this flag, the request goes out through
            // HttpUtil.requestOverCellular with the context; otherwise it uses plain
            // HttpUtil.request.
            if (this.cellularRequired) {
                HttpUtil.requestOverCellular(
                        this.context,
                        this.url,
                        new HttpUtil.Callback() {

                            @Override
                            public final void onSuccess(String response) {
                                // Cancelled first, so onOverTime cannot fire while the response is
                                // being parsed.
                                cancelTimer();
                                // Mode 1: a reply with result 0 carries the token as a string in
                                // "data"; any other result is passed back whole inside the error
                                // text.
                                if(authMode == 1){
                                    try {
                                        JSONObject respJson = new JSONObject(response);
                                        int result = respJson.getInt("result");
                                        if (result == 0) {
                                            String token = respJson.getString("data");
                                            if (!cancelled) {
                                                // This path hands the listener a non-null
                                                // QuickPassCallBack whose methods do nothing, while
                                                // the plain HTTP path passes null.
                                                listener.onSuccess(sessionToken, token, new QuickPassCallBack() {
                                                    @Override
                                                    public void onSuccess() {

                                                    }

                                                    @Override
                                                    public void onFail(String error) {

                                                    }
                                                });
                                            }
                                        } else {
                                            // Not gated by cancelled, so a failure after a timeout
                                            // reaches onError as well as onOverTime.
                                            listener.onError("getToken failed:" + respJson.toString());
                                        }
                                    }catch (JSONException e){
                                        e.printStackTrace();
                                        // JSONException also covers a reply that is not JSON, a
                                        // missing "result" or "data" key, and a non-integer
                                        // result.
                                        listener.onError("getToken failed:" + e.toString());
                                    }
                                }else{
                                    // Mode 3: result 0 is still required, but the token is pulled
                                    // by NetworkUtil.extractToken from the serialized reply rather
                                    // than read from one field.
                                    try {
                                        JSONObject respJson = new JSONObject(response);
                                        int result = respJson.getInt("result");
                                        if (result == 0) {
                                            if (!cancelled) {
                                                String message = NetworkUtil.extractToken(respJson.toString());
                                                listener.onSuccess(sessionToken, message, new QuickPassCallBack() {
                                                    @Override
                                                    public void onSuccess() {

                                                    }

                                                    @Override
                                                    public void onFail(String error) {

                                                    }
                                                });
                                            }
                                        }else{
                                            listener.onError("getToken failed:" + respJson.toString());
                                        }
                                    }catch (JSONException e){
                                        e.printStackTrace();
                                        listener.onError("getToken failed:" + e.toString());
                                    }
                                }
                            }

                            @Override
                            public final void onError(String message) {
                                // Transport failures are reported with the same prefix as parse
                                // failures, after the timer is stopped.
                                cancelTimer();
                                listener.onError("getToken failed:" + message);
                            }

                        });
            } else {
                // Same parsing as the cellular branch, but sent on whatever network is active.
                HttpUtil.request(
                        this.url,
                        new HttpUtil.Callback() {

                            @Override
                            public final void onSuccess(String response) {
                                cancelTimer();
                                if(authMode == 1){
                                    try {
                                        JSONObject respJson = new JSONObject(response);
                                        int result = respJson.getInt("result");
                                        if (result == 0) {
                                            String rdata = respJson.getString("data");
                                            if (!cancelled) {
                                                // The third argument is null here, so listeners must
                                                // accept a missing QuickPassCallBack.
                                                listener.onSuccess(sessionToken,rdata, null);
                                            }
                                        } else {
                                            listener.onError("getToken failed:" + respJson.toString());
                                        }
                                    }catch (JSONException e){
                                        e.printStackTrace();
                                        listener.onError("getToken failed:" + e.toString());
                                    }
                                }else{
                                    try {
                                        JSONObject respJson = new JSONObject(response);
                                        int result = respJson.getInt("result");
                                        if (result == 0) {
                                            if (!cancelled) {
                                                String rdata = NetworkUtil.extractToken(respJson.toString());
                                                listener.onSuccess(sessionToken, rdata, null);
                                            }
                                        }else{
                                            listener.onError("getToken failed:" + respJson.toString());
                                        }
                                    }catch (JSONException e){
                                        e.printStackTrace();
                                        listener.onError("getToken failed:" + e.toString());
                                    }
                                }
                            }

                            @Override
                            public final void onError(String message) {
                                cancelTimer();
                                listener.onError("getToken failed:" + message);
                            }

                        });
            }
        }else if(this.authMode == 2){
            // appId and appKey come from getString in the pre-data reply, so they are non-null
            // here. An empty value ends the call with onError and stops the timer.
            if (this.appKey.equals("") || this.appId.equals("")) {
                listener.onError("");
                cancelTimer();
                return;
            }
            com.a.a.epaysdk.b.a_2 client = this.authClient;
            String clientAppId = this.appId;
            String clientAppKey = this.appKey;
            // Runs when authClient finishes. Only a reply with a "token" key succeeds; a null
            // reply only cancels the timer and calls no listener method.
            com.a.a.epaysdk.b.b_2 callback = new com.a.a.epaysdk.b.b_2() {

                @Override
                public final void a(JSONObject jSONObject) {
                    cancelTimer();
                    if (jSONObject != null) {
                        if (jSONObject.has("token")) {
                            // Stored in the field as well as passed on; this is the only place
                            // token is written.
                            token = jSONObject.optString("token");
                            if (!cancelled) {
                                listener.onSuccess(sessionToken, token, null);
                            }
                        } else {
                            listener.onError("getToken failed:" + jSONObject.toString());
                        }
                    }
                }

            };
            new StringBuilder("入参:appId : ").append(clientAppId).append("appKey : ").append(clientAppKey);
            // only one request may run at a time
            synchronized (com.a.a.epaysdk.b.a_2.class) {
                // e_10 is tested and cleared under one lock so two threads cannot both pass. When
                // it is already false, the method calls c.a(null) and returns without notifying
                // the listener or stopping the timer, so onOverTime fires later.
                if (!client.e_10) {
                    c.a(null);
                    return;
                }
                client.e_10 = false;
            }
            // Read once before the request state is built; the value selects a branch below, and 0
            // and 2 end the request early.
            int networkType = g.b(client.a);
            // The callback and a fresh Bundle are attached to the client before any branch runs,
            // so both the failure branches and the worker thread see them.
            client.ZT = callback;
            client.d = new Bundle();
            com.a.a.epaysdk.a_2.a = false;
            String traceId = i.a();
            // The bundle carries traceId, appkey, appid, logintype 0, loginMethod and starttime
            // into every branch below.
            client.d.putString("traceId", traceId);
            client.d.putString("appkey", clientAppKey);
            client.d.putString("appid", clientAppId);
            client.d.putInt("logintype", 0);
            client.d.putString("loginMethod", "getTokenImp");
            String startTime = h.a();
            client.d.putString("starttime", startTime);
            // Null and whitespace-only values count as empty after trim. The checks run in the
            // order appId, appKey, network 0, network 2, and the first failing check decides the
            // branch.
            if (TextUtils.isEmpty(clientAppId == null ? "" : clientAppId.trim())) {
                client.a("", "", client.d,
                        e.a("", "", client.d, null));
            } else if (TextUtils.isEmpty(clientAppKey == null ? "" : clientAppKey.trim())) {
                client.a("", "", client.d,
                        e.a("", "", client.d, null));
            } else if (networkType == 0) {
                client.a("", "未检测到网络", client.d,
                        e.a("", "", client.d, null));
            } else if (networkType == 2) {
                client.a("", "", client.d,
                        e.a("", "", client.d, null));
            } else {
                // Only when every check passes does work leave this thread. The new thread gets
                // its uncaught-exception handler before start, since a handler set after start
                // could miss an early exception.
                client.ZV = new a_2$1(client);
                client.ZV.setUncaughtExceptionHandler(new a_2$2(client));
                client.ZV.start();
            }
        }
    }

    /**
     * Cellular-only variant of the mode 1 and 3 request that switches networks itself instead of
     * calling HttpUtil.requestOverCellular; its callback parses replies the same way as
     * requestToken's cellular branch.
     */
    private void requestOverCellular(final QuickPassTokenListener listener) {
        Context context = this.context;
        String url = this.url;
        HttpUtil.Callback callback = new HttpUtil.Callback() {

            @Override
            public final void onSuccess(String response) {
                cancelTimer();
                if(authMode == 1){
                    try {
                        JSONObject respJson = new JSONObject(response);
                        int result = respJson.getInt("result");
                        if (result == 0) {
                            String token = respJson.getString("data");
                            if (!cancelled) {
                                listener.onSuccess(sessionToken, token, new QuickPassCallBack() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onFail(String error) {

                                    }
                                });
                            }
                        } else {
                            listener.onError("getToken failed:" + respJson.toString());
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        listener.onError("getToken failed:" + e.toString());
                    }
                }else{
                    try {
                        JSONObject respJson = new JSONObject(response);
                        int result = respJson.getInt("result");
                        if (result == 0) {
                            if (!cancelled) {
                                String message = NetworkUtil.extractToken(respJson.toString());
                                listener.onSuccess(sessionToken, message, new QuickPassCallBack() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onFail(String error) {

                                    }
                                });
                            }
                        }else{
                            listener.onError("getToken failed:" + respJson.toString());
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        listener.onError("getToken failed:" + e.toString());
                    }
                }
            }

            @Override
            public final void onError(String message) {
                cancelTimer();
                listener.onError("getToken failed:" + message);
            }

        };
        // Looked up by the string "connectivity", the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        // API 21 and above request a network through a callback; older releases fall back to the
        // HIPRI feature and a route to the host.
        if (Build.VERSION.SDK_INT >= 21) {
            // request a cellular network with internet capability
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(12);
            builder.addTransportType(0);
            NetworkRequest request = builder.build();
            // One-element arrays let HttpUtil.CellularNetworkCallback and this method share flags
            // that the callback can set from another thread.
            boolean[] handled = {false};
            Timer requestTimer = new Timer();
            boolean[] networkAvailable = {false};
            HttpUtil.CellularNetworkCallback networkCallback = new HttpUtil.CellularNetworkCallback(requestTimer, networkAvailable, handled, url, callback, connectivityManager);
            connectivityManager.requestNetwork(request, networkCallback);
            // The flag is checked right after requestNetwork. If the network is not yet available,
            // a CellularTimeoutTask with the same callback is scheduled on requestTimer to run
            // after 7000 ms.
            if (!networkAvailable[0]) {
                requestTimer.schedule(new HttpUtil.CellularTimeoutTask(connectivityManager, networkCallback, callback), 7000L);
            }
        } else {
            // Legacy path: in ConnectivityManager's constants, 0 is TYPE_MOBILE and 5 is
            // TYPE_MOBILE_HIPRI.
            connectivityManager.startUsingNetworkFeature(0, "enableHIPRI");
            // Polls up to 20 times at 500 ms intervals, so it waits at most about 10 s for HIPRI
            // to report CONNECTED, then continues either way.
            for (int attempt = 0; attempt < 20
                    && connectivityManager.getNetworkInfo(5).getState().compareTo(NetworkInfo.State.CONNECTED) != 0; attempt++) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // strip scheme, port, path and query to get the host
            int schemeEnd = url.indexOf("://");
            String host;
            if (schemeEnd > 0) {
                schemeEnd += 3;
                host = url.substring(schemeEnd);
            } else {
                host = url;
            }
            int portStart = host.indexOf(58);
            if (portStart >= 0) {
                host = host.substring(0, portStart);
            }
            int pathStart = host.indexOf(47);
            if (pathStart >= 0) {
                host = host.substring(0, pathStart);
            }
            // The query cut runs last and only matters when no ':' or '/' came earlier; the bare
            // host is resolved by NetworkUtil.lookupHost and routed over network type 5.
            int queryStart = host.indexOf(63);
            // If the route cannot be added, the callback's onError reports the switch-timeout
            // message, which also cancels the main timer.
            if (connectivityManager.requestRouteToHost(5,
                    NetworkUtil.lookupHost(queryStart >= 0 ? host.substring(0, queryStart) : host))) {
                HttpUtil.requestOnNetwork(url, callback, null);
            } else {
                callback.onError("当前状态为wifi和数据流量同时开启，切换到数据流量超时,请重试");
            }
        }
    }

    /**
     * Private copy of getToken's pre-data step with the same encryption and reply handling.
     * Because its error paths call cancelTimer, timer must already exist.
     */
    private void requestPreData(String phone, final QuickPassTokenListener listener) {
        JSONObject param = new JSONObject();
        try {
            param.put("phone", phone);
            param.put("businessId", businessId);
            param.put("envType", 1);
            // A 32-character random nonce and the current time in milliseconds go into every
            // request body.
            String nonce = SecurityUtil.randomString(32);
            param.put("nonce", nonce);
            long timestamp = System.currentTimeMillis();
            param.put("timestamp", timestamp);
        }catch (org.json.JSONException e){
            e.printStackTrace();
        }

        String finalParam = null;
        try {
            // A fresh 16-character key on each call. getBytes uses the platform default charset,
            // and AES needs 16, 24 or 32 bytes, so 16 single-byte characters give AES-128.
            aesKey = SecurityUtil.randomString(16);
            String paramString = param.toString();
            SecretKeySpec aesKeyEncr = new SecretKeySpec(aesKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE; Base64 flag 2 is NO_WRAP, so the encoded ciphertext
            // has no line breaks.
            cipher.init(1, aesKeyEncr);
            byte[] paramCbytes = cipher.doFinal(paramString.getBytes());
            String paramE = new String(Base64.encode(paramCbytes, 2));
            // The AES key is encrypted with salt by SecurityUtil.encryptKey and appended after the
            // encrypted body.
            String encryptedKey = SecurityUtil.encryptKey(aesKey, salt);

            // finalParam stays null if any step in this block throws, and that null is what
            // HttpUtil.request receives.
            finalParam=new StringBuffer().append("").append("" + paramE).append("" + encryptedKey).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.request(finalParam,
                new HttpUtil.Callback() {

                    @Override
                    public final void onSuccess(String response) {
                        try {
                            JSONObject respJson = new JSONObject(response);
                            // Success needs "code" equal to 200. "data" then holds Base64 NO_WRAP
                            // ciphertext, which is decrypted with the aesKey field set before
                            // sending.
                            int result = respJson.getInt("code");
                            if (result == 200) {
                                String msg = respJson.getString("msg");
                                String data = respJson.getString("data");

                                SecretKeySpec aesKeyEncr = new SecretKeySpec(aesKey.getBytes(), "AES");
                                Cipher cipher = Cipher.getInstance("AES");
                                // Mode 2 is Cipher.DECRYPT_MODE, using the provider's default AES
                                // transformation. A wrong key or corrupted data throws and lands
                                // in the general catch.
                                cipher.init(2, aesKeyEncr);
                                byte[] paramCbytes = cipher.doFinal(Base64.decode(data, 2));
                                String dataString = new String(paramCbytes);
                                JSONObject obj = new JSONObject(dataString);
                                // Each getString and getInt throws JSONException on a missing key,
                                // so only the fields read before that key are updated.
                                authMode = obj.getInt("");
                                url = obj.getString("url");
                                String traceMessage = "" + url;

                                sessionToken = obj.getString("token");
                                // appKey and appId are read only for mode 2, so they keep their
                                // earlier values in other modes.
                                if(authMode == 2){
                                    appKey = obj.getString("appKey");
                                    appId = obj.getString("appId");
                                }
                                // Skipped after a timeout, since onOverTime has already been
                                // delivered.
                                if (!cancelled) {
                                    requestToken(listener);
                                }
                            } else {
                                // A non-200 reply is returned whole in the message; the listener
                                // is told before the timer stops.
                                listener.onError("getPreData failed:" + respJson.toString());
                                cancelTimer();
                            }
                        }catch (org.json.JSONException e){
                            e.printStackTrace();
                            listener.onError("getPreData failed:" + e.toString());
                            cancelTimer();
                        }catch (Exception e){
                            e.printStackTrace();
                            listener.onError("getPreData failed:" + e.toString());
                            cancelTimer();
                        }
                    }

                    @Override
                    public final void onError(String message) {
                        // Transport errors pass through with no prefix.
                        listener.onError(message);
                        cancelTimer();
                    }
                });
    }

    public QuickPass(Context context) {
        // Passes the application context to a_2.U, while the caller's context is kept in context
        // for service lookups.
        this.authClient = com.a.a.epaysdk.b.a_2.U(context.getApplicationContext());
        this.context = context;
    }

    /**
     * Must run before getToken; otherwise businessId is null and JSONObject.put drops the key from
     * the request body.
     */
    public void init(String businessId){
        this.businessId = businessId;
    }

    public static void setDebug(boolean debug) {
        QuickPass.debug = debug;
    }

    /**
     * 设置超时下发时间，默认10s
     *
     * @param timeoutMillis 超时时间（毫秒）
     */
    public void setOverTime(int timeoutMillis) {
        // No range check is made. The value takes effect on the next getToken, and a negative
        // value makes Timer.schedule throw IllegalArgumentException there.
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Entry point. After the phone passes the pattern, it needs either mobile data active (code
     * 1), or Wi-Fi active with mobile data on and i.b true for CHANGE_NETWORK_STATE (code 2). Any
     * other state reports onError without starting a timer.
     */
    public void getToken(final String phone, final QuickPassTokenListener listener) {
        if (!Pattern.compile(phoneRegex, Pattern.CASE_INSENSITIVE).matcher(phone).matches()) {
            listener.onError("输入手机号不合法，请检查后重新输入");
            return;
        }

        Context mContext = context;
        int mAccessCode = 0;
        // A null service, or no available active network, leaves mAccessCode at 0.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService("connectivity");

        if (mConnectivityManager != null) {
            NetworkInfo localNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

            if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable())) {
                int dataType = localNetworkInfo.getType();
                // Type 1 is TYPE_WIFI and 0 is TYPE_MOBILE; any other type leaves mAccessCode at
                // 0.
                if (dataType == 1) {
                    if ((i.b(mContext, "android.permission.CHANGE_NETWORK_STATE")) && (NetworkUtil.isMobileDataEnabled(mConnectivityManager))) {
                        mAccessCode = 2;
                    }
                } else if (dataType == 0) {
                    mAccessCode = 1;
                }
            }
        }

        if (mAccessCode == 0) {
            listener.onError("当前网络不支持网关验证");
        } else {
            if (mAccessCode == 2) {
                // Code 2 makes requestToken route modes 1 and 3 over cellular.
                cellularRequired = true;
            }

            // A new Timer per call, because cancelTimer leaves the old one unusable. The timeout
            // starts before the pre-data request, so it bounds both round trips.
            this.timer = new Timer();
            scheduleTimeout(listener);

            JSONObject param = new JSONObject();
            try {
                param.put("phone", phone);
                param.put("businessId", businessId);
                param.put("envType", 1);
                String nonce = SecurityUtil.randomString(32);
                param.put("nonce", nonce);
                long timestamp = System.currentTimeMillis();
                param.put("timestamp", timestamp);
            }catch (org.json.JSONException e){
                e.printStackTrace();
            }

            String finalParam = null;
            try {
                // The key is written to the field before sending, and the reply callback below
                // decrypts with whatever the field holds when it runs.
                aesKey = SecurityUtil.randomString(16);
                String paramString = param.toString();
                SecretKeySpec aesKeyEncr = new SecretKeySpec(aesKey.getBytes(), "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(1, aesKeyEncr);
                byte[] paramCbytes = cipher.doFinal(paramString.getBytes());
                String paramE = new String(Base64.encode(paramCbytes, 2));
                String encryptedKey = SecurityUtil.encryptKey(aesKey, salt);

                // The body is the Base64 ciphertext followed directly by the encrypted key, with
                // no separator.
                finalParam = new StringBuffer().append("").append("" + paramE).append("" + encryptedKey).toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpUtil.request(finalParam,
                    new HttpUtil.Callback() {

                        @Override
                        public final void onSuccess(String response) {
                            try {
                                JSONObject respJson = new JSONObject(response);
                                int result = respJson.getInt("code");
                                if (result == 200) {
                                    String msg = respJson.getString("msg");
                                    String data = respJson.getString("data");

                                    SecretKeySpec aesKeyEncr = new SecretKeySpec(aesKey.getBytes(), "AES");
                                    Cipher cipher = Cipher.getInstance("AES");
                                    cipher.init(2, aesKeyEncr);
                                    byte[] paramCbytes = cipher.doFinal(Base64.decode(data, 2));
                                    String dataString = new String(paramCbytes);
                                    JSONObject obj = new JSONObject(dataString);
                                    // The decrypted reply sets the mode that requestToken switches
                                    // on.
                                    authMode = obj.getInt("");
                                    url = obj.getString("url");
                                    String traceMessage = "" + url;

                                    sessionToken = obj.getString("token");
                                    if(authMode == 2){
                                        appKey = obj.getString("appKey");
                                        appId = obj.getString("appId");
                                    }
                                    // requestToken runs synchronously on the thread that delivered
                                    // this response.
                                    if (!cancelled) {
                                        requestToken(listener);
                                    }
                                } else {
                                    listener.onError("getPreData failed:" + respJson.toString());
                                    cancelTimer();
                                }
                            }catch (org.json.JSONException e){
                                e.printStackTrace();
                                listener.onError("getPreData failed:" + e.toString());
                                cancelTimer();
                            }catch (Exception e){
                                e.printStackTrace();
                                listener.onError("getPreData failed:" + e.toString());
                                cancelTimer();
                            }
                        }

                        @Override
                        public final void onError(String message) {
                            // The HTTP error text goes out unchanged; cancelled is not checked, so
                            // this can follow onOverTime.
                            listener.onError(message);
                            cancelTimer();
                        }
                    });
        }
    }
}
