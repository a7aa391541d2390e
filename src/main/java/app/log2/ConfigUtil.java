package app.log2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's &lt;meta-data&gt; entries from the manifest (the app ids of the share
 * channels and the like). A missing entry, key or context gives "". Numbers are returned as their
 * text.
 */
public final class ConfigUtil {

    private ConfigUtil() {
    }

    public static String getMetaData(Context context, String key) {
        if (context == null || key == null || key.length() == 0) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return "";
            }
            Object value = metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getConfigValue(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String getConfig(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String getString(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String getValue(Context context, String key) {
        return getMetaData(context, key);
    }
}
