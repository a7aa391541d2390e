/*
 * Wraps one push client for the app. The constructor sets the client up, reads the domain and
 * product key from it, registers with the app channel and attaches connect and disconnect
 * listeners. The fields are package-visible so that the listener and callback classes here can
 * read and change them.
 */
package com.quanoto.pushservice;

import android.content.Context;

import com.quanoto.common.utils.AppInfo;
import app.util.AppContextHolder;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.netease.pushservice.core.j;
import com.netease.pushservice.event.EventType;

import java.util.HashMap;
import java.util.Map;

public class PushManager {

    private static PushManager instance;

    Context context;
    j pushClient;
    boolean registered;
    String deviceId;
    String domain;
    String productKey;

    public PushManager(Context context) {
        this.context = context;
        j.a(0);
        // apiservice初始化
        pushClient = j.a();
        pushClient.a("android.push.example", 6002, context);
        // Set before registerPush so that RegisterResultListener can retry a failed first
        // registration once.
        registered = true;
        // 读取订阅消息的domain和产品key
        domain = pushClient.a("NETEASE_DOMAIN");
        productKey = pushClient.a("NETEASE_PRODUCT_KEY");
        // The app's version name is what registration and binding receive as the device id.
        deviceId = AppInfo.getVersionName();
        registerPush();
        pushClient.a(context, EventType.SERVICE_CONNECT, new ServiceConnectListener(this));
        pushClient.a(context, EventType.SERVICE_DISCONNECT, new ServiceDisconnectListener(this));
    }

    /**
     * Creates the shared manager on first use with that call's context, ignoring later contexts,
     * and runs stopPush on every call, the first one included.
     */
    public static PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        instance.stopPush();
        return instance;
    }

    /**
     * Sends domain, productKey and deviceId with the channel index as appChannel;
     * RegisterResultListener gets the result.
     */
    final void registerPush() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appChannel", String.valueOf(AppInfo.getChannelIndex()));
        pushClient.a(context, domain, productKey, deviceId, map, new RegisterResultListener(this));
    }

    /**
     * Follows the push switch of the settings page: the client is (re)started and stopped as
     * getInstance does, and registers the device again when push is on.
     */
    public static void init(boolean enabled) {
        PushManager manager = getInstance(AppContextHolder.getAppContext());
        if (enabled) {
            manager.registerPush();
        }
    }

    public void stopPush() {
        pushClient.b(context);
    }

    /**
     * Makes the same pushClient.b call as stopPush, then asks the server for signing data;
     * BindUserCallback forwards the signature and name to the client.
     */
    public void bindAccount(String name) {
        pushClient.b(context);
        HttpRequests httpRequest = new HttpRequests();
        httpRequest.getWithHeaders("https://sp.shop.example", "/api/user/pushinfo", null,
            RequestHeaders.buildCommonHeaders(), "/api/user/pushinfo", new BindUserCallback(this, name));
    }

    /**
     * No server request comes first here; only domain and name go to the client.
     */
    public void unbindAccount(String name) {
        pushClient.a(context, domain, name, new UnbindUserResultListener(this));
    }
}
