/*
 * Builds the common header map for POST and PUT calls and decides whether a request also carries a
 * deviceId header. addDeviceId strips the query from the path and asks containsRequestMethod.
 * containsRequestMethod checks the result against the regex patterns in
 * HttpRequests.requestMethods.
 */
package com.quanoto.spring.common.net;

import android.text.TextUtils;

import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.common.utils.DeviceInfo;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.ui.login.UserInfoStore;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {

    /**
     * Returns a new map on each call, so callers may change it. The token and user id headers
     * appear only when set. deviceUdID may be null, and the callers' removeEmptyValues then
     * removes it.
     */
    public static Map<String, String> buildCommonHeaders() {
        Map<String, String> mCommonHeaders = new HashMap<String, String>();
        mCommonHeaders.put("platform", "1");
        mCommonHeaders.put("version", String.valueOf(AppInfo.getVersionCode()));
        mCommonHeaders.put("apiVersion", "100");
        mCommonHeaders.put("appChannel", String.valueOf(AppInfo.getChannelIndex()));
        if (!TextUtils.isEmpty(UserInfoStore.token))
            mCommonHeaders.put("ursToken", UserInfoStore.token);
        if (!TextUtils.isEmpty(UserInfoStore.userId))
            mCommonHeaders.put("ursId", UserInfoStore.userId);
        mCommonHeaders.put("deviceUdID", SessionState.queryUserId());

        return mCommonHeaders;
    }

    public static Map<String, String> addDeviceId(String httpMethod, String path, Map<String, String> params) {
        String strippedPath = path;
        // For example, "/order/list?page=2" becomes "/order/list", so patterns match on the path
        // alone.
        if (!TextUtils.isEmpty(path) && -1 < path.indexOf('?')) {
            strippedPath = path.substring(0, path.indexOf('?'));
        }
        RequestMethod requestMethod = new RequestMethod(httpMethod, strippedPath);
        boolean containsResult = RequestHeaders.containsRequestMethod(requestMethod);
        if (containsResult) {
            // A null params gets a fresh map, which reaches the caller only through the return
            // value.
            if (params == null) {
                params = new HashMap<String, String>();
            }
            params.put("deviceId", DeviceInfo.getCachedMacAddress(HTApplication.getInstance()));
        }
        return params;
    }

    public static boolean containsRequestMethod(RequestMethod requestMethod) {
        // A null probe, or a null or empty pattern list, means every method and path qualifies.
        if (null == requestMethod || HttpRequests.requestMethods == null || HttpRequests.requestMethods.size() == 0) {
            return true;
        }
        for (RequestMethod method : HttpRequests.requestMethods) {
            // The probe's equals treats each list entry's url as a regex, so the order of this
            // call matters.
            if (requestMethod.equals(method)) {
                return true;
            }
        }
        return false;
    }
}
