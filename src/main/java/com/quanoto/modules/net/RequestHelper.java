/*
 * Builds OkHttp request parts: form and JSON bodies, headers from a map, and the common parameter
 * map sent with requests. The body builders fall back to an empty form body or "{}" and never
 * return null. getCommonParams collects app, device and user values and lets NetSession add its
 * own entries. It then puts the device id last, which overwrites any session entry with the same
 * key.
 */
package com.quanoto.modules.net;

import android.text.TextUtils;

import app.util.AppContextHolder;
import app.startup.AppInfo2;
import app.util.DeviceInfo;
import app.util.ObjectUtils;
import app.util.StringHelper;
import app.json.TimedJson;
import app.ui.DeviceIdProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RequestHelper {

    /**
     * Serializes the object with ObjectUtils and sends the raw bytes as a form-encoded body. A
     * null input, a null or empty result, or a failure in RequestBody.create all produce an empty
     * form body instead.
     */
    public static RequestBody toRequestBody(Object form) {
        if (form == null) {
            return emptyBody();
        }

        byte[] data = ObjectUtils.serialize(form);
        if (data == null || data.length <= 0) {
            return emptyBody();
        }

        try {
            return RequestBody.create(formMediaType, data);
        } catch (Exception e) {
        }
        return emptyBody();
    }

    /**
     * Static finals are set when the class loads, before any method here can run, so it does not
     * matter that they are declared after toRequestBody.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * 根据map创建http header
     */
    public static Headers toHeaders(Map<String, String> headers) {
        // Returns null, not an empty Headers, for a null or empty map, so callers must handle a
        // null result.
        if (headers == null || headers.size() <= 0) {
            return null;
        }

        Headers.Builder builder = new Headers.Builder();
        Set<Map.Entry<String, String>> entrySet = headers.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            if (entry == null) {
                continue;
            }

            String name = entry.getKey();
            if (TextUtils.isEmpty(name)) {
                continue;
            }

            String value = entry.getValue();
            // Entries with empty values are dropped, except "deviceUdID", which is added even when
            // empty. A null value under that key reaches builder.add, and OkHttp throws on a null
            // header value.
            if ("deviceUdID".equals(name) || !TextUtils.isEmpty(value)) {
                builder.add(name, value);
            }
        }

        return builder.build();
    }

    public static RequestBody toJsonBody(Object form) {
        Object jsonForm = form;
        // Null or an empty string becomes "{}", so toJsonBody("") sends "{}". A string of spaces
        // is not empty and is sent as is.
        if (jsonForm == null || jsonForm instanceof String && ((String) jsonForm).length() <= 0) {
            jsonForm = "{}";

        }
        RequestBody body;
        // A JSONObject is sent using its own toString, a string is sent verbatim without
        // validation, and any other object is serialized by TimedJson.
        if (jsonForm instanceof JSONObject) {
            body = RequestBody.create(jsonMediaType, jsonForm.toString());
        } else if (jsonForm instanceof String) {
            body = RequestBody.create(jsonMediaType, (String) jsonForm);
        } else {
            body = RequestBody.create(jsonMediaType, TimedJson.toJsonString(jsonForm));
        }
        return body;
    }

    public static Map<String, String> getCommonParams() {
        Map<String, String> headers = new HashMap<>();
        // The platform is always sent as "1".
        int osType = 1;
        headers.put("platform", String.valueOf(osType));
        headers.put("version", String.valueOf(AppInfo2.getVersionCodeInt()));
        headers.put("appVersion", AppInfo2.getVersionName());
        headers.put("apiVersion", "207");
        headers.put("appChannel", AppInfo2.getAppNameFromContext());
        headers.put("deviceModel", DeviceInfo.getModel());
        headers.put("appSystemVersion", DeviceInfo.getOsVersion());
        headers.put("utdid", AppInfo2.getUtdid(AppContextHolder.getAppContext()));

        NetSession session = NetSession.INSTANCE;
        String userId = session.getUserId();
        // A null user id becomes "", so "klauserid" is always present. addUserId below differs: it
        // leaves the key out when the id is empty.
        if (userId == null) {
            userId = "";
        }
        headers.put("klauserid", userId);

        String entranceEnv = "";
        // entranceEnv is sent only when the environment can be switched and the current
        // environment holds a valid value.
        if (DebugHostManager.isEnvChangeable()) {
            entranceEnv = DebugHostManager.getInstance().currentEnv.entranceEnv;
        }
        if (StringHelper.isValidString(entranceEnv)) {
            headers.put("entranceEnv", entranceEnv);
        }
        // The session may add or overwrite entries; this runs before deviceUdID is set.
        session.addHeaders(headers);
        // If reading the device id fails, the stack trace is printed and the map is returned
        // without "deviceUdID".
        try {
            headers.put("deviceUdID", DeviceIdProvider.getUtdid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }
    
    public static Map<String, String> getDefaultParams() {
        return getCommonParams();
    }

    /**
     * Changes and returns the map it is given, so a null map fails on put when the user id is
     * non-empty.
     */
    public static Map<String, String> addUserId(Map<String, String> headers) {
        String userId = NetSession.INSTANCE.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            headers.put("klauserid", userId);
        }
        return headers;
    }

    public static RequestBody emptyBody() {
        FormBody.Builder builder = new FormBody.Builder();
        return builder.build();
    }
}
