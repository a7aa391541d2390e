/*
 * Decides from stored preferences whether the payment page uses its Weex version, and sends each
 * decision to a statistics tracker. isUseWeexPayPage first calls clearWeexPayUnusual, which resets
 * the Weex health flags and the AB-test flag to true once per app version code. Flags written
 * under an earlier version therefore stop counting. trackWeexPay is the shared reporting step and
 * never lets a tracking failure escape.
 */
package com.quanoto.modules.pay.model.refactor;

import config.AppConfig;
import com.quanoto.base.util.LogUtils;
import app.util.PreferenceUtils;
import com.quanoto.modules.statistics.StatisticsTracker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WeexPayConfig implements Serializable {

    private static final long serialVersionUID = -5311957629329894898L;
    public static final String TAG = "WeexPayConfig";
    // 是否走AB测的结果
    public static final String IS_USE_PAY_AB_TEST = "IS_USE_PAY_AB_TEST";
    public static final String USE_WEEX_PAY_PAGE = "USE_WEEX_PAY_PAGE";
    // 版本号变化时重置weex相关开关
    public static final String WEEX_PAY_INIT_APP_VERSION = "WEEX_PAY_INIT_APP_VERSION";


    /**
     * 版本号变化时清除weex异常状态
     */
    public static void clearWeexPayUnusual() {
        // A missing stored version reads as 0, so a first install also resets, unless the version
        // code itself is 0.
        if (AppConfig.getVersionCode() != PreferenceUtils.getInt(WEEX_PAY_INIT_APP_VERSION, 0)) {
            PreferenceUtils.saveBoolean("IS_WEEX_SDK_INIT_SUCCESS", true);
            PreferenceUtils.saveBoolean("IS_WEEX_JS_NO_EXCEPTION", true);
            PreferenceUtils.saveBoolean(IS_USE_PAY_AB_TEST, true);
            // The current code is saved after the flags, so later calls under the same version
            // skip this block.
            PreferenceUtils.saveInt(WEEX_PAY_INIT_APP_VERSION, AppConfig.getVersionCode());
            trackWeexPay("clear_weex_pay_app_update");
        }
    }

    /**
     * 是否使用weex支付页面
     */
    public static boolean isUseWeexPayPage() {
        // If anything throws before a reassignment, the catch only logs and the method returns
        // this initial true.
        boolean isWeexPay = true;
        try {
            clearWeexPayUnusual();
            boolean isABTest = PreferenceUtils.getBoolean(IS_USE_PAY_AB_TEST, true);
            boolean isUseWeexCdnConfig = PreferenceUtils.getBoolean("openPageOrder", true);
            if (isABTest) {
                if (isUseWeexCdnConfig) {
                    // With the AB test and openPageOrder both true, Weex is used only when neither
                    // health flag has been stored as false; missing flags count as true.
                    isWeexPay = PreferenceUtils.getBoolean("IS_WEEX_SDK_INIT_SUCCESS", true)
                            && PreferenceUtils.getBoolean("IS_WEEX_JS_NO_EXCEPTION", true);
                } else {
                    isWeexPay = false;
                }
            } else {
                // Only debug or test builds reach this override, which returns the stored
                // USE_WEEX_PAY_PAGE value directly and skips tracking.
                if (AppConfig.isDebugMode() || AppConfig.isTestMode()) {
                    return PreferenceUtils.getBoolean(USE_WEEX_PAY_PAGE, true);
                }
                isWeexPay = false;
            }
            // Every path that gets here records the decision and both inputs as one concatenated
            // ID string.
            trackWeexPay("isWeexPay:" + isWeexPay + "isNeedPayABTest:" + isABTest + "openPageOrder:" + isUseWeexCdnConfig);
        } catch (Throwable t) {
            LogUtils.e(TAG, t);
        }
        return isWeexPay;
    }

    /**
     * Sends a one-entry map keyed "ID" as a techlog/pay/refactor event. Any Throwable is logged
     * and swallowed, so a call never throws.
     */
    public static void trackWeexPay(String id) {
        try {
            Map<String, String> trackMap = new HashMap<>(1);
            trackMap.put("ID", id);
            StatisticsTracker.trackEvent("techlog", "pay", "refactor", trackMap);
        } catch (Throwable t) {
            LogUtils.e(TAG, t);
        }
    }

}
