/*
 * Builds a JSON record from the stored user, device and channel ids, the given text and a
 * timestamp, and reports it as an AppMonitor success event. The setters fill the static ids, and
 * each commit reads whatever they hold at that moment.
 */
package com.taobao.artc.utils;

import com.alibaba.fastjson.JSON;
import com.taobao.artc.stat.AdapterAppMonitor;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ArtcApiUT {

    static {
        ReportUtil.addClassCallTime(837235903);
    }

    private static String mChannelId = null;
    private static String mUserId = null;
    private static String mDeviceId = null;

    public static void commit(String params) {
        Map<String, String> utMap = new HashMap<>();
        long now = new Date().getTime();

        // Ids that are still null are left out, so the JSON has keys only for ids that have been
        // set.
        if (mUserId != null) utMap.put("uid", mUserId);
        if (mDeviceId != null) utMap.put("did", mDeviceId);
        if (mChannelId != null) utMap.put("cid", mChannelId);
        utMap.put("mtp", "api");
        utMap.put("prm", params);
        utMap.put("time", String.valueOf(now));

        // The JSON string is passed as the count point under the monitor point ArtcInfo.
        AdapterAppMonitor.commitSuccess("ArtcInfo", JSON.toJSONString(utMap));
    }

    public static void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public static void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public static void setUserId(String userId) {
        mUserId = userId;
    }
}
