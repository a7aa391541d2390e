// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: the environment object that page script reads (the host's options and the device's system).
package com.taobao.pha.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class PHAEnvironment {

    public static JSONObject getPHAEnvironment(Context context) {
        JSONObject env = new JSONObject();
        PHAAdapter adapter = PHAGlobal.instance().adapter();
        Map<String, String> options = adapter != null ? adapter.getEnvOptions() : null;
        if (options != null) {
            env.putAll(options);
        }
        env.put("os", "android");
        env.put("osVersion", Build.VERSION.RELEASE);
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                env.put("appVersion", info.versionName);
            } catch (Exception ignored) {
                // no version to give
            }
        }
        return env;
    }
}
