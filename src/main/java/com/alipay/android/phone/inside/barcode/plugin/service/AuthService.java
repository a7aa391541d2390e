/*
 * Runs a barcode authorization: it first syncs server time, then picks one auth provider from
 * static and dynamic configuration, records how long it has been since the last auth, and
 * delegates to the provider's startAuth. Provider choice follows two switches: in third-party mode
 * the request's isThirdPartyApp flag decides between the third-party and default providers.
 * Otherwise the V2 provider is used only when both the static payAuthV2Switch and the dynamic
 * switchNewAuth config are true. The last-auth timestamp persists in preferences between calls.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.auth.provider.AbstractAuthProvider;
import com.alipay.android.phone.inside.barcode.auth.provider.AlipayAuthProvider;
import com.alipay.android.phone.inside.barcode.auth.provider.AlipayAuthV2Provider;
import com.alipay.android.phone.inside.barcode.auth.provider.ThirdPartyAuthProvider;
import com.alipay.android.phone.inside.barcode.util.ServerTimeSyncUtil;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.storage.pref.PrefUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class AuthService extends AbstractInsideService {
    static {
        ReportUtil.addClassCallTime(1794844417);
    }

    public Bundle authorize(JSONObject parameters) throws Exception {
        new Bundle();
        ServerTimeSyncUtil.syncServerTime("Auth");
        // Example: outside third-party mode with payAuthV2Switch true but switchNewAuth false,
        // isPayAuthV2Enabled returns false and AlipayAuthProvider is chosen; isPayAuthV2Enabled is
        // not called at all in third-party mode.
        AbstractAuthProvider authProvider = StaticConfig.isThirdPartyMode() ? isThirdPartyApp(parameters) ? new ThirdPartyAuthProvider() : new AlipayAuthProvider() : isPayAuthV2Enabled() ? new AlipayAuthV2Provider() : new AlipayAuthProvider();
        // Recorded before startAuth, so the timestamp is updated even when the provider then
        // throws.
        recordAuthTime();
        return authProvider.startAuth(parameters);
    }

    @Override
    public Object startForResult(Object params) throws Exception {
        return authorize((JSONObject) params);
    }

    private boolean isThirdPartyApp(JSONObject parameters) {
        // Absent or non-boolean values count as false, which selects the default provider.
        return parameters.optBoolean("isThirdPartyApp", false);
    }

    private boolean isPayAuthV2Enabled() {
        boolean payAuthV2Switch = StaticConfig.getBooleanConfig("payAuthV2Switch", false);
        LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "StaticPayAuthV2").setParam1(String.valueOf(payAuthV2Switch));
        // the dynamic switch is always queried, so its behavior log is written either way
        boolean newAuthEnabled = isNewAuthEnabled();
        return payAuthV2Switch && newAuthEnabled;
    }

    /**
     * Reads the dynamic config through another plugin service; any failure, such as a null result
     * Bundle or unparseable configValue, is reported and leaves the answer false.
     */
    private boolean isNewAuthEnabled() {
        boolean isNewAuthEnabled = false;
        try {
            Bundle requestParams = new Bundle();
            requestParams.putString("configName", "ALIPAY_INSIDE_SWITCH_NEW_AUTH");
            // With the default "{}" the JSON has no switchNewAuth key, so optBoolean yields false.
            requestParams.putString("defaultValue", "{}");
            Bundle result = (Bundle) ServiceExecutor.startServiceForResult("CONFIG_PLUGIN_DYNAMI_CCONFIG_LOAD", requestParams);
            isNewAuthEnabled = new JSONObject(result.getString("configValue")).optBoolean("switchNewAuth", false);
        } catch (Throwable t) {
            LoggerFactory.getExceptionLogger().reportException("barcode", "GetSwitchNewAuthEx", t);
        }
        LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "ConfigPayAuthV2").setParam1(String.valueOf(isNewAuthEnabled));
        return isNewAuthEnabled;
    }

    /**
     * Tracks auth frequency: a stored -1 (the default when no value exists) marks the first auth
     * ever on this storage; otherwise the elapsed milliseconds are reported, and a gap under
     * 180000 ms also raises an error. Example: an auth 100000 ms after the previous one reports
     * 100000 and logs BarcodeAuthFrequentlyEx.
     */
    private void recordAuthTime() {
        try {
            long lastAuthTime = PrefUtils.getLong("alipay_inside_barcode_file", "last_barcode_auth_time", -1L);
            if (lastAuthTime == -1L) {
                LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "PayCodeFirstAuth");
            } else {
                long current = System.currentTimeMillis();
                long timespan = current - lastAuthTime;
                LoggerFactory.getMonitorLogger().reportValue("barcode", "PayCodeNotFirstAuth", Long.valueOf(timespan));
                if (timespan < 180000L) {
                    LoggerFactory.getExceptionLogger().reportError("barcode", "BarcodeAuthFrequentlyEx", "timespan:" + timespan);
                }
            }
            // Written after the check so the next call measures from this auth; any exception here
            // is only printed and never affects the auth result.
            PrefUtils.putLong("alipay_inside_barcode_file", "last_barcode_auth_time", System.currentTimeMillis());
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().print("inside", t);
        }
    }
}
