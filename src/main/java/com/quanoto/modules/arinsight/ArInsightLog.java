package com.quanoto.modules.arinsight;

import android.Manifest;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.netease.insightar.NEArInsight;
import com.netease.insightar.PreviewOption;
import com.netease.insightar.callback.OnGetUpdateStateListener;
import com.netease.insightar.callback.OnLibraryDownloadListener;
import com.netease.insightar.callback.OnPreparingListener;
import com.quanoto.base.util.LogUtils;

import app.util.PermissionUtils;

/**
 * The AR clip-doll pages' access to the AR engine: its log, its event's material and the answers
 * the doll pages' bridge calls give.
 */
public class ArInsightLog {

    private static final String TAG = "ArInsight";

    /** The clip-doll event's material id on the AR service. */
    private static final String EVENT_ID = "1049";

    public static void init(Context context, String appKey) {
        NEArInsight.getInstance().init(context, appKey);
    }

    public static void log(String msg) {
        LogUtils.d(TAG, msg);
    }

    public static String getEventId() {
        return EVENT_ID;
    }

    public static boolean checkWritePermission(Context context) {
        return PermissionUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** {"isSupport": bool, "code", "msg"}: the answer of an AR support check or of its failure. */
    public static JSONObject buildResult(boolean isSupport, String code, String msg) {
        JSONObject result = new JSONObject();
        result.put("isSupport", isSupport);
        result.put("code", code);
        result.put("msg", msg);
        return result;
    }

    public static JSONObject getSupportResult(Context context) {
        if (NEArInsight.getInstance().isSupportAR(context)) {
            return buildResult(true, "0", "");
        }
        return buildResult(false, "10001", "设备不支持AR");
    }

    public static void downloadLibrary(Context context, OnLibraryDownloadListener listener) {
        NEArInsight.getInstance().downloadLibrary(context, listener);
    }

    public static boolean hasLocalSource() {
        return NEArInsight.getInstance().isResourcesExist(EVENT_ID);
    }

    public static void checkUpdateState(OnGetUpdateStateListener listener) {
        NEArInsight.getInstance().checkUpdateState(EVENT_ID, listener);
    }

    public static void prepareMaterial(OnPreparingListener listener) {
        NEArInsight.getInstance().initConfig(new PreviewOption.OptionBuilder()
                .setEventId(EVENT_ID).setNeedUpdateState(true).setLocalResourcePath("").build(), listener);
    }
}
