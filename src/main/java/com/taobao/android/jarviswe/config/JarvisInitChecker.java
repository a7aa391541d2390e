/*
 * Decides whether the engine should be initialized by combining a debug switch, an Android API
 * level check, a device-id blacklist and a remote on/off switch. Each check reads its settings
 * fresh from the JarvisCoreManager singleton on every call. When that config object is missing,
 * isDeviceSupport and isInBlackList let the device through, while isConfigEnable and isDebug
 * return false. isInitJarvis runs the checks in a fixed order and combines their answers.
 */
package com.taobao.android.jarviswe.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.device.UTDevice;

import java.util.HashSet;

import org.json.JSONArray;

/**
 * 判断是否初始化大 Jar 包
 */
public class JarvisInitChecker implements IInitChecker {

    private final static String TAG = "JarvisInitChecker";

    /**
     * May be null. isInBlackList then skips the lookup and reports the device as not blacklisted,
     * because UTDevice needs the context to read the device id.
     */
    private Context mContext;

    static {
        ReportUtil.addClassCallTime(1623177692);
        ReportUtil.addClassCallTime(-572147680);
    }

    public JarvisInitChecker(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean isConfigEnable() {
        if (JarvisCoreManager.getInstance().getOrangeConfig() == null) {
            return false;
        } else {
            return JarvisCoreManager.getInstance().getOrangeConfig().isJarvisInit();
        }
    }

    @Override
    public boolean isDebug() {
        if (JarvisCoreManager.getInstance().getDebugConfig() == null) {
            return false;
        } else {
            return JarvisCoreManager.getInstance().getDebugConfig().isDebug();
        }
    }

    /**
     * Rejects anything below API 19, then rejects the exact levels listed in the sdk_black
     * setting, a JSON array of strings. For example, sdk_black ["21","28"] gives false on an API
     * 28 device and true on API 29. A malformed list is logged, and the device then counts as
     * supported.
     */
    @Override
    public boolean isDeviceSupport() {
        /* Build.VERSION SDK 版本，要求 API Level >= 19 */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }

        /* 依据 Orange 配置的 sdk_black 配置项 */
        if (JarvisCoreManager.getInstance().getOrangeConfig() == null) {
            return true;
        }
        String sdkApiBlack = JarvisCoreManager.getInstance().getOrangeConfig().getSdkApiBlackList();
        if (TextUtils.isEmpty(sdkApiBlack)) {
            return true;
        }
        try {
            JSONArray ja = new JSONArray(sdkApiBlack);
            for (int i = 0; i < ja.length(); ++i) {
                String sdkApi = ja.getString(i);
                int api = ParseUtil.parseVersionInt(sdkApi, 0);
                if (api == Build.VERSION.SDK_INT) {
                    return false;
                }
            }
        } catch (Exception e) {
            JarvisLog.e(TAG, "isDeviceSupport exception " + e.getMessage());
        }
        return true;
    }

    /**
     * Reads this device's utdid and looks it up in the JSON array from the black setting, copied
     * into a HashSet first. An empty setting, a missing config or any exception all yield false,
     * so a failed lookup never blocks initialization.
     */
    @Override
    public boolean isInBlackList() {
        if (JarvisCoreManager.getInstance().getOrangeConfig() == null || mContext == null) {
            return false;
        }
        try {
            String utdid = UTDevice.getUtdid(mContext);
            String blackListUtdid = JarvisCoreManager.getInstance().getOrangeConfig().getUtdidBlackList();
            if (TextUtils.isEmpty(blackListUtdid)) {
                return false;
            }
            JSONArray ja = new JSONArray(blackListUtdid);
            HashSet<String> blacklistJsonArray = new HashSet<>();
            for (int i = 0; i < ja.length(); ++i) {
                blacklistJsonArray.add(ja.getString(i));
            }
            return blacklistJsonArray.contains(utdid);
        } catch (Exception e) {
            JarvisLog.e(TAG, "isInBlackList exception " + e.getMessage());
        }
        return false;
    }

    /**
     * Debug comes first, so in debug every other gate is skipped; after that, the first failing
     * check returns false. If any check throws, the catch falls through to true, so errors lean
     * toward initializing.
     */
    @Override
    public boolean isInitJarvis() {
        try {
            /* debug 状态，则 init */
            if (isDebug()) {
                return true;
            }

            /* 判断设备是否支持安装，如果不支持，则退出 */
            if (!isDeviceSupport()) {
                JarvisLog.d("JarVisEngine", "The engine not launchByBroadCast due to device not support");
                return false;
            }

            /* 判断是否在黑名单内，如果在，则退出 */
            if (isInBlackList()) {
                JarvisLog.d("JarVisEngine", "The engine not launchByBroadCast due to in black list");
                return false;
            }

            /* 依据 A/B test，不进行初始化 */
            if (!isConfigEnable()) {
                JarvisLog.d("JarVisEngine", "The engine not launchByBroadCast due to A/B test");
                return false;
            }
            return true;
        } catch (Exception e) {
            JarvisLog.e(TAG, "isInitJarvis exception " + e.getMessage());
        }
        return true;
    }

}
