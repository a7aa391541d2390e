// Stand-in for the NetEase push SDK's client (com.netease.pushservice.core.j).
// There is no push server: nothing connects, properties come from the app's manifest meta-data,
// and register / bind / unbind requests are never answered (as with no network).
package com.netease.pushservice.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.netease.pushservice.event.EventType;
import com.netease.pushservice.event.c;

import java.util.Map;

public class j {
    private static final j INSTANCE = new j();
    private static int logLevel;

    private Context context;
    private String host;
    private int port;

    public static void a(int level) {
        logLevel = level;
    }

    public static j a() {
        return INSTANCE;
    }

    /** Initialises the client with the push host and port. */
    public void a(String host, int port, Context context) {
        this.host = host;
        this.port = port;
        this.context = context != null ? context.getApplicationContext() : null;
    }

    /** Reads a property (manifest meta-data of the app). */
    public String a(String key) {
        if (context == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta != null ? meta.get(key) : null;
            return value != null ? String.valueOf(value) : null;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** Adds a listener for an event type; no events arrive without a push server. */
    public void a(Context context, EventType type, c listener) {
    }

    /** Registers the device; with no push server no answer comes. */
    public void a(Context context, String domain, String productKey, String deviceId,
                  Map<String, String> extras, c listener) {
    }

    /** Binds an account with the server's signature; with no push server no answer comes. */
    public void a(Context context, String account, String domain, String productKey, String deviceId,
                  String sign, String nonce, String expireTime, boolean exclusive, Map<String, String> extras,
                  c listener) {
    }

    /** Unbinds an account; with no push server no answer comes. */
    public void a(Context context, String domain, String account, c listener) {
    }

    /** Stops the push service. */
    public void b(Context context) {
    }
}
