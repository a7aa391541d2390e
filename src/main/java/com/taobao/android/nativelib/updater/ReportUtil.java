/*
 * Sends custom analytics hits through the UT tracker, one static method per event kind. Each
 * method builds a UTCustomHitBuilder with a fixed event name, sets the event page to "none",
 * copies its arguments in as string properties, and sends the hit through the default tracker only
 * when ClientVariables reports a non-empty app key. No state is kept between calls, so the methods
 * can be called in any order. When the app key is null or empty, the hit is built and then dropped
 * without any error.
 */
package com.taobao.android.nativelib.updater;

import android.text.TextUtils;

import com.alibaba.analytics.core.ClientVariables;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class ReportUtil {

    //上报hook加载状态
    public static void hookNativeDir(String state) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("SO_HOOK_STATE");
        builder.setEventPage("none");
        builder.setProperty("hook_state", state);
        // The app key check runs after the hit is built; TextUtils.isEmpty treats both null and ""
        // as empty, so either case skips the send with no retry.
        if(!TextUtils.isEmpty(ClientVariables.getInstance().getAppKey())){
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    //上报从path下加载so的状态
    public static void reportPathSoLoadState(String name, String state) {
        // Path loads and system loads use the same so_name and load_state keys, so they differ
        // only in event name (SO_PATH_LOAD_STATE here, SO_SYS_LOAD_STATE below).
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("SO_PATH_LOAD_STATE");
        builder.setEventPage("none");
        builder.setProperty("so_name", name);
        builder.setProperty("load_state", state);
        if(!TextUtils.isEmpty(ClientVariables.getInstance().getAppKey())){
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    //上报系统加载so的状态
    public static void reportSystemSoLoadState(String name, String state) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("SO_SYS_LOAD_STATE");
        builder.setEventPage("none");
        builder.setProperty("so_name", name);
        builder.setProperty("load_state", state);
        if(!TextUtils.isEmpty(ClientVariables.getInstance().getAppKey())){
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    //上报so下载的耗时
    public static void reportSoDownCost(String name, long time) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("SO_DOWN_COST");
        builder.setEventPage("none");
        builder.setProperty("module_name", name);
        // The duration goes out as its decimal text, e.g. 1500 becomes "1500"; its unit is
        // whatever the caller measured, since no conversion happens here.
        builder.setProperty("cost", String.valueOf(time));
        if(!TextUtils.isEmpty(ClientVariables.getInstance().getAppKey())){
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    //上报so下载状态
    public static void reportSoDownState(String name, String state, int errorCode, String message) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("SO_DOWN_STATE");
        builder.setEventPage("none");
        builder.setProperty("module_name", name);
        builder.setProperty("down_state", state);
        // The error code is stringified the same way, e.g. -1 gives "-1", and the message is
        // attached as passed.
        builder.setProperty("state_code", String.valueOf(errorCode));
        builder.setProperty("state_message", message);
        if(!TextUtils.isEmpty(ClientVariables.getInstance().getAppKey())){
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    //上报so加载状态
    public static void reportSoLoadState(String name, String state) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("SO_LOAD_STATE");
        builder.setEventPage("none");
        // This report keys the name as module_name, like the download reports, not so_name as the
        // path and system load reports do.
        builder.setProperty("module_name", name);
        builder.setProperty("load_state", state);
        if(!TextUtils.isEmpty(ClientVariables.getInstance().getAppKey())){
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    //上报so的UI等待耗时
    public static void reportSoUIWaitTime(String name, long time) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("SO_UI_WAIT_COST");
        builder.setEventPage("none");
        builder.setProperty("module_name", name);
        // Uses the same cost key as SO_DOWN_COST, so the two timings are told apart by event name
        // only.
        builder.setProperty("cost", String.valueOf(time));
        if(!TextUtils.isEmpty(ClientVariables.getInstance().getAppKey())){
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }
}
