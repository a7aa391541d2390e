/*
 * Applies remotely delivered app-info cache settings. init reads both config groups once, then
 * registers listeners: later updates of triver_app_info_sync reapply the important app list, and
 * updates of triver_common_config reapply the sync and async age limits. The listeners ignore the
 * pushed map and re-read the whole group through the config proxy. Parse errors are logged rather
 * than thrown.
 */
package com.alibaba.triver.center;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

/**
 * 小程序增量缓存配置下发
 */
public class AppInfoSyncCenter {

    public static final String GROUP_TRIVER_APP_INFO_SYNC = "triver_app_info_sync";
    public static final String KEY_TRIVER_MAX_ASYNC_SECONDS = "maxAsyncSeconds";
    public static final String KEY_TRIVER_MAX_SYNC_SECONDS = "maxSyncSeconds";
    public static final String KEY_TRIVER_IMPORTANT = "importantList";

    static {
        ReportUtil.addClassCallTime(588163611);
    }

    public static void init(Context context) {
        updateConfig();
        updateLoadSeconds();
        try {
            // Only listener registration is guarded here; a failure is logged and the values
            // applied just before stay in effect.
            RVProxy.get(IConfigProxy.class).registerListener(GROUP_TRIVER_APP_INFO_SYNC, new IConfigProxy.ConfigListener() {
                @Override
                public final void onConfigUpdate(Map<String, String> config) {
                    updateConfig();
                }
            });
            RVProxy.get(IConfigProxy.class).registerListener("triver_common_config", new IConfigProxy.ConfigListener() {
                @Override
                public final void onConfigUpdate(Map<String, String> config) {
                    updateLoadSeconds();
                }
            });
        } catch (Throwable throwable) {
            RVLogger.w(Log.getStackTraceString(throwable));
        }
    }

    public static void updateConfig() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> config = configProxy.getConfigsByGroup(GROUP_TRIVER_APP_INFO_SYNC);
        // A missing group or an empty importantList leaves the stored important list as it was.
        if (config == null || config.isEmpty()) {
            return;
        }
        String configStr = config.get(KEY_TRIVER_IMPORTANT);
        if (TextUtils.isEmpty(configStr)) {
            return;
        }
        try {
            // importantList holds a JSON array of ConfigItem objects; malformed JSON is logged and
            // nothing is applied.
            List<AcceleratorConfig.ConfigItem> list = JSONObject.parseObject(configStr,
                    new TypeReference<List<AcceleratorConfig.ConfigItem>>(){});
            if (list != null) {
                AppInfoCenter.setImportantConfig(list);
            }
        } catch (Exception e) {
            RVLogger.e("AppInfoCenter","updateConfig parse error", e);
        }

    }

    public static void updateLoadSeconds() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> config = configProxy.getConfigsByGroup("triver_common_config");
        if (config != null && !config.isEmpty()) {
            try {
                String maxAsyncStr = (String)config.get(KEY_TRIVER_MAX_ASYNC_SECONDS);
                String maxSyncStr = (String)config.get(KEY_TRIVER_MAX_SYNC_SECONDS);
                // -1 stands for an absent key; AppInfoCenterInternal.setCommonConfig treats any
                // negative limit as unset and uses its default.
                long maxAsync = -1L;
                if (!TextUtils.isEmpty(maxAsyncStr)) {
                    maxAsync = Long.parseLong(maxAsyncStr);
                }

                long maxSync = -1L;
                if (!TextUtils.isEmpty(maxSyncStr)) {
                    maxSync = Long.parseLong(maxSyncStr);
                }

                // A non-numeric value throws before this call is reached, so neither limit changes
                // even if the other one parsed.
                AppInfoCenter.setCommonConfig(maxSync, maxAsync);
            } catch (Exception e) {
                RVLogger.e("AppInfoCenter","updateLoadSeconds error",e);
            }

        }
    }

}
