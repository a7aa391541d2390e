/*
 * Rewrites one JSON config string into a one-element JSONArray. It derives the download url and
 * md5 either from a base url or from a nested "mix" object, tags the config with type "py", and
 * points a named resource at the same base directory. Any parse or lookup failure is logged and
 * yields null instead of an array.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JarvisConfigConvertUtil {
    private static final String TAG = "JarvisConfigConvertUtil";

    static {
        ReportUtil.addClassCallTime(-191576374);
    }

    /**
     * 配置转化
     *
     * @param originConfig 源配置
     * @param url url
     * @return JSONArray
     */
    public static JSONArray convertConfig(String originConfig, String url) {
        JSONArray configArray = null;
        if (TextUtils.isEmpty(originConfig)) {
            Log.e(TAG, "configStr is empty!");
            return configArray;
        }
        JSONObject config;
        try {
            config = new JSONObject(originConfig);
        } catch (JSONException e) {
            Log.e(TAG, "create config object error!");
            return configArray;
        }
        try {
            String urlPrefix = null;
            if (!TextUtils.isEmpty(url)) {
                // The prefix is the url up to, but not including, its last '/'; a url with no '/'
                // makes substring throw, and the outer catch turns that into a null result.
                urlPrefix = url.substring(0, url.lastIndexOf("/"));
                if (config.has("mix")) {
                    //Env可能在mix字节点下
                    JSONObject envMix = config.optJSONObject("mix");
                    // Values inside "mix" override the top-level zipName and mmd5; optString gives
                    // an empty string for keys that are absent.
                    config.put("zipName", envMix.optString("zipName"));
                    config.put("mmd5", envMix.optString("mmd5"));
                }
                if (!TextUtils.isEmpty(urlPrefix)) {
                    // getString throws when zipName is absent, so such a config returns null.
                    config.put("url", urlPrefix + File.separator + config.getString("zipName"));
                }
            } else {
                if (config.has("mix")) {
                    //Env可能在mix字节点下
                    JSONObject envMix = config.optJSONObject("mix");
                    // Without a base url, the full download url comes from mix.furl; without
                    // "mix", the config keeps whatever url it already had.
                    config.put("url", envMix.optString("furl"));
                    config.put("mmd5", envMix.optString("mmd5"));
                }
            }
            config.put("type", "py");
            if (config.has("resource")) {
                JSONObject resourceConifg = config.optJSONObject("resource");
                if (resourceConifg != null && resourceConifg.has("name") && !resourceConifg.has("furl")
                    && !TextUtils.isEmpty(urlPrefix)) {
                    // A resource given only by name gets an absolute furl under the same prefix
                    // and loses its name; an existing furl or an empty prefix leaves it untouched.
                    resourceConifg.put("furl", urlPrefix + File.separator + resourceConifg.getString("name"));
                    resourceConifg.remove("name");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "generate url config error!");
            return configArray;
        }
        configArray = new JSONArray();
        configArray.put(config);
        return configArray;

    }
}
