/*
 * Inspects a server JSON reply and, when its code field is 403, notifies the token-expired
 * listener held in SdkData, if one is registered.
 */
package com.netease.kchatsdk.util;

import com.netease.kchatsdk.config.SdkData;
import com.netease.kchatsdk.listener.OnTokenExpiredListener;

import org.json.JSONObject;

/**
 * Token相关工具类
 */

public class TokenUtil {
    /**
     * 判断当前token是否过期，过期时通知监听器
     */
    public static void checkTokenExpire(JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt returns 0 when code is missing or not numeric, so such replies never trigger the
        // listener.
        int code = json.optInt("code");
        if (code == 403) {
            OnTokenExpiredListener listener = SdkData.getOnTokenExpiredListener();
            if (listener != null) {
                listener.onExpired();
            }
        }
    }
}
