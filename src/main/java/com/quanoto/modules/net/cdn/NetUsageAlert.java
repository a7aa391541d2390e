/*
 * Parses a JSON text into two alert strings, keeps them in preferences and reads them back through
 * static getters; instances only serve as the parse target.
 */
package com.quanoto.modules.net.cdn;

import android.text.TextUtils;

import app.util.PreferenceUtils;
import com.quanoto.base.util.json.JsonUtils;
import app.log2.ErrorReporter;

import java.io.Serializable;

public class NetUsageAlert implements Serializable {
    private static final long serialVersionUID = -6214228076265823872L;
    private static final String PREF_NORMAL_ALERT = "pref_normal_alert";
    private static final String PREF_INACTIVE_ALERT = "pref_inactive_alert";

    /**
     * 普通提醒
     */
    public String normalAlert;

    /**
     * 非活跃状态提醒
     */
    public String inactiveAlert;


    /**
     * Empty input, a null parse result or any exception clears both keys, so a bad update never
     * leaves old alerts behind; exceptions are reported first.
     */
    public static void serializeAlert(String alerts) {
        if (TextUtils.isEmpty(alerts)) {
            clearAlerts();
        } else {
            try {
                NetUsageAlert alert = JsonUtils.parseObject(alerts, NetUsageAlert.class);
                if (alert == null) {
                    clearAlerts();
                } else {
                    // Each field is saved as parsed, so a field absent from the JSON is passed to
                    // saveString as null.
                    PreferenceUtils.saveString(PREF_NORMAL_ALERT, alert.normalAlert);
                    PreferenceUtils.saveString(PREF_INACTIVE_ALERT, alert.inactiveAlert);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
                clearAlerts();
            }
        }
    }

    private static void clearAlerts() {
        PreferenceUtils.saveString(PREF_NORMAL_ALERT, null);
        PreferenceUtils.saveString(PREF_INACTIVE_ALERT, null);
    }

    /**
     * Returns null when no value is stored under the key.
     */
    public static String getNormalAlert() {
        return PreferenceUtils.getString(PREF_NORMAL_ALERT, null);
    }

    public static String getInactiveAlert() {
        return PreferenceUtils.getString(PREF_INACTIVE_ALERT, null);
    }
}
