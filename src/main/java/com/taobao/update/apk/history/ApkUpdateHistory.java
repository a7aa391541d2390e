/*
 * Persists one update record (from version, to version, extra text) as a JSON string under a
 * single key in the app's default shared preferences, which are reached through the context
 * returned by UpdateRuntime. update overwrites the record, getData reads it back, and reset
 * deletes it.
 */
package com.taobao.update.apk.history;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.update.framework.UpdateRuntime;

import java.io.Serializable;

/**
 * apk更新历史记录
 */
public class ApkUpdateHistory {
    private static final String PERF_KEY = "update_history";

    static {
        ReportUtil.addClassCallTime(-531463152);
    }

    public static class Data implements Serializable {
        public String fromVersion;
        public String toVersion;
        public String ext;

        static {
            ReportUtil.addClassCallTime(-536266786);
        }
    }

    /**
     * Returns null both when nothing is stored and when the stored text cannot be parsed into
     * Data, so callers cannot tell these two cases apart.
     */
    public static Data getData() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        String json = preferences.getString(PERF_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                return JSON.parseObject(json, Data.class);
            } catch (Throwable e) {
                //ignore
            }
        }
        return null;
    }

    public static void update(Data data) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        SharedPreferences.Editor editor = preferences.edit();
        // Replaces any earlier record. apply writes to disk in the background but updates the
        // in-memory preferences at once, so a getData right after this already sees the new value.
        editor.putString(PERF_KEY, JSON.toJSONString(data));
        editor.apply();
    }


    public static void reset() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        SharedPreferences.Editor editor = preferences.edit();
        // Once the key is removed, the next getData finds an empty string and returns null.
        editor.remove(PERF_KEY);
        editor.apply();
    }


}
