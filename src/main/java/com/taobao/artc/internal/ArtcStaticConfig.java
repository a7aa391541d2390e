/*
 * Reads and writes string settings in one preferences store, named artc_static_config, by
 * delegating to SharedPrefUtil. Each method takes a Context so the helper can resolve the store.
 */
package com.taobao.artc.internal;

import android.content.Context;

import com.taobao.artc.utils.SharedPrefUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ArtcStaticConfig {

    private static final String ARTC_STATIC_CFG_FILE = "artc_static_config";

    static {
        ReportUtil.addClassCallTime(-2085761274);
    }

    public static void commit(Context context) {
        // Separate from write, so several puts can be made through write before this call.
        SharedPrefUtil.commit(context, ARTC_STATIC_CFG_FILE);
    }

    public static boolean exist(Context context) {
        return SharedPrefUtil.fileExist(context, ARTC_STATIC_CFG_FILE);
    }

    public static String read(Context context, String key, String defValue) {
        // defValue is passed through to SharedPrefUtil as the fallback for a key that has no
        // stored value.
        return SharedPrefUtil.getString(context, ARTC_STATIC_CFG_FILE, key, defValue);
    }

    public static void write(Context context, String key, String value) {
        SharedPrefUtil.putString(context, ARTC_STATIC_CFG_FILE, key, value);
    }

}
