// Stand-in for the helpers of the ARTry try-on SDK (com.taobao.android.artry.utils). Remote
// configuration is not available (Orange answers nothing), so config reads give null.
package com.taobao.android.artry.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.util.Collection;
import java.util.Map;

public final class Utils {

    private static volatile Application sApplication;

    private Utils() {
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isCollectionEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isCollectionEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isAssetsUrl(String url) {
        return url != null && (url.startsWith("assets://") || url.startsWith("file:///android_asset/"));
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** "#RRGGBB" or "#AARRGGBB" as a colour int; 0 when it cannot be read. */
    public static int convertStringToColorInt(String color) {
        if (color == null || color.isEmpty()) {
            return 0;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** The JSON text as an object, or null when it is not a JSON object. */
    public static JSONObject covertStringToJson(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean getBooleanFromJson(String key, JSONObject json, boolean defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Boolean value = json.getBoolean(key);
        return value == null ? defaultValue : value;
    }

    /** Reads a remote setting, waiting at most waitTimeMs; the stand-in has none, so null. */
    public static String getOrangeConfigSync(long waitTimeMs, String namespace, String key) {
        return OrangeConfig.getInstance().getConfig(namespace, key, null);
    }

    public static String getUploadTryShoeConfigFromOrangeSync() {
        return getOrangeConfigSync(0L, "ARTryEngine", "upload_try_shoe");
    }

    public static String dumpThrowable(String message, Throwable throwable) {
        StringBuilder sb = new StringBuilder(message == null ? "" : message);
        if (throwable != null) {
            sb.append('\n').append(Log.getStackTraceString(throwable));
        }
        return sb.toString();
    }

    /** The picture at the path, scaled down so its longer side is at most maxSide pixels. */
    public static Bitmap fetchPhotoByPath(String path, int maxSide, Bitmap.Config config, Context context) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (maxSide > 0 && longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        opts.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, opts);
    }
}
