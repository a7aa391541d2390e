/*
 * Parses a JSON payload holding two data-plan alert strings and saves each under its own
 * preference key. Readers then go through the static getters rather than holding an instance.
 * Empty, unparsable or null-parsing input clears both keys, so an old alert does not survive a bad
 * update.
 */
package com.quanoto.modules.boot.init;

import android.text.TextUtils;

import app.util.PreferenceUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.base.util.LogUtils;

import java.io.Serializable;

/**
 * 流量卡用户的提示语
 */
public class NetUsageAlert implements Serializable {
    private static final String PREF_NORMAL_ALERT = "pref_normal_alert";
    private static final String PREF_INACTIVE_ALERT = "pref_inactive_alert";
    private static final long serialVersionUID = -6214228076265823872L;
    /**
     * 普通提示语
     */
    public String normalAlert;
    /**
     * 未激活时的提示语
     */
    public String inactiveAlert;

    /**
     * Passes null as the default, so this returns null when the key has no stored value.
     */
    public static String getInactiveAlert() {
        return PreferenceUtils.getString(PREF_INACTIVE_ALERT, null);
    }

    public static String getNormalAlert() {
        return PreferenceUtils.getString(PREF_NORMAL_ALERT, null);
    }

    public static void serializeAlert(String alert) {
        if (TextUtils.isEmpty(alert)) {
            clearAlerts();
            return;
        }

        try {
            NetUsageAlert usageAlert = JsonUtils.parseObject(alert, NetUsageAlert.class);
            if (usageAlert == null) {
                clearAlerts();
                return;
            }
            // Both keys are written together, so the stored pair comes from one payload.
            PreferenceUtils.saveString(PREF_NORMAL_ALERT, usageAlert.normalAlert);
            PreferenceUtils.saveString(PREF_INACTIVE_ALERT, usageAlert.inactiveAlert);
        } catch (Exception e) {
            LogUtils.logException(e);
            clearAlerts();
        }
    }

    private static void clearAlerts() {
        PreferenceUtils.saveString(PREF_NORMAL_ALERT, null);
        PreferenceUtils.saveString(PREF_INACTIVE_ALERT, null);
    }
}
