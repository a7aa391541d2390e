/*
 * Process-wide singleton that reads strings from the private "AppHall.cache" SharedPreferences
 * file and returns "" for absent keys.
 */
package com.alipay.android.phone.inside.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CacheSet {
    private static CacheSet instance;
    private Context context;

    static {
        ReportUtil.addClassCallTime(-648494940);
        instance = null;
    }

    private CacheSet() {}

    public synchronized static CacheSet getInstance(Context context) {
        if (instance == null) {
            instance = new CacheSet();
        }
        // The context is replaced on every call with the caller's application context, so getValue
        // reads through the context of the latest caller.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public String getValue(String key) {
        SharedPreferences sp = context.getSharedPreferences("AppHall.cache", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString(key, "");
        }
        return "";
    }
}
