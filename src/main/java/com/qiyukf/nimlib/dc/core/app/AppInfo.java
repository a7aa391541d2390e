/*
 * Holds an application's id, name and version as strings and turns them into JSON under the
 * IDataItem contract. convertToJsonArray builds a JSONArray by calling convertToJsonObject on each
 * list element in list order.
 */
package com.qiyukf.nimlib.dc.core.app;

import com.qiyukf.nimlib.dc.core.IDataItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储App信息
 */
public class AppInfo implements IDataItem {

    private String appId;
    private String appName;
    private String appVersion;

    static {
        ReportUtil.addClassCallTime(1620199959);
        ReportUtil.addClassCallTime(-942584708);
    }

    AppInfo(String appId, String appName, String appVersion) {
        this.appId = appId;
        this.appName = appName;
        this.appVersion = appVersion;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public JSONObject convertToJsonObject() {
        JSONObject jsonObject = new JSONObject();

        // org.json removes a key whose value is null, so a null field is left out of the object
        // rather than written as null. On a JSONException the stack trace is printed and the
        // partly filled object is returned.
        try {
            jsonObject.put("app_id", this.appId);
            jsonObject.put("app_name", this.appName);
            jsonObject.put("app_version", this.appVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Returns null, not an empty array, when the list is null or empty, so callers must check for
     * null. A two-item list gives a two-element array in the same order.
     */
    public static JSONArray convertToJsonArray(List<AppInfo> appInfoList) {
        JSONArray jsonArray = null;

        if (appInfoList != null && !appInfoList.isEmpty()) {
            jsonArray = new JSONArray();

            for (AppInfo appInfo : appInfoList) {
                JSONObject jsonObject = appInfo.convertToJsonObject();

                jsonArray.put(jsonObject);
            }
        }

        return jsonArray;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "appId='" + this.appId + '\'' +
                ", appName='" + this.appName + '\'' +
                ", appVersion='" + this.appVersion + '\'' +
                '}';
    }
}
