/*
 * Keeps app-info settings in AppInfoCenter in step with remote Orange configuration. init applies
 * the current triver_app_info_sync group once, then registers one listener for three groups. On an
 * update the listener re-reads the group from OrangeConfig instead of using the map it is handed.
 * The sync group feeds the important-app list and triver_common_config feeds the sync and async
 * load-second limits. triver_important_config matches neither branch, so its updates change
 * nothing here.
 */
package com.alibaba.triver.kit.alibaba.appinfo;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.center.AcceleratorConfig;
import com.alibaba.triver.center.AppInfoCenter;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.List;
import java.util.Map;

public class AppInfoSyncCenter {

    public static final String GROUP_TRIVER_APP_INFO_SYNC = "triver_app_info_sync";
    public static final String KEY_TRIVER_IMPORTANT = "importantList";
    public static final String KEY_TRIVER_MAX_SYNC_SECONDS = "maxSyncSeconds";
    public static final String KEY_TRIVER_MAX_ASYNC_SECONDS = "maxAsyncSeconds";

    public static void init(Context context) {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(GROUP_TRIVER_APP_INFO_SYNC);
        updateConfig(configs);
        OrangeConfig.getInstance().registerListener(new String[] {GROUP_TRIVER_APP_INFO_SYNC, "triver_common_config", "triver_important_config"}, mConfigUpdateListener, true);
    }

    /**
     * Set during class initialization, so the listener exists before init can register it.
     */
    private static OConfigListener mConfigUpdateListener =  new OConfigListener() {
        @Override
        public final void onConfigUpdate(String groupName, Map<String, String> configs) {
            if(GROUP_TRIVER_APP_INFO_SYNC.equals(groupName)) {
                updateConfig(OrangeConfig.getInstance().getConfigs(GROUP_TRIVER_APP_INFO_SYNC));
            } else if ("triver_common_config".equals(groupName)){
                updateLoadSeconds(OrangeConfig.getInstance().getConfigs("triver_common_config"));
            }
        }
    };

    private static void updateConfig(Map<String, String> configs) {
        if (configs != null && !configs.isEmpty()) {
            // app sync
            String importantList = configs.get(KEY_TRIVER_IMPORTANT);
            if (!TextUtils.isEmpty(importantList)) {
                try {
                    // importantList holds a JSON array of ConfigItem objects. A missing or empty
                    // value, a null parse result or a parse error leaves the earlier list in
                    // place, and parse errors are only logged.
                    List<AcceleratorConfig.ConfigItem> configItems = JSONObject.parseObject(importantList, new TypeReference<List<AcceleratorConfig.ConfigItem>>() {});
                    if (configItems != null) {
                        AppInfoCenter.setImportantConfig(configItems);
                    }
                } catch (Exception e) {
                    RVLogger.e("AriverTriver:AppInfoCenter", "updateConfig parse error", e);
                }
            }
        }
    }

    private static void updateLoadSeconds(Map<String, String> configs) {
        if (configs != null && !configs.isEmpty()) {
            try {
                String asyncNo = configs.get(KEY_TRIVER_MAX_ASYNC_SECONDS);
                String syncNo = configs.get(KEY_TRIVER_MAX_SYNC_SECONDS);
                // -1 marks a value absent from the group; for example, maxSyncSeconds "5" with no
                // maxAsyncSeconds gives setCommonConfig(5, -1).
                long asyncSeconds = -1;
                long syncSeconds = -1;
                if (!android.text.TextUtils.isEmpty(asyncNo)) {
                    // A non-numeric value throws here and is caught below, so neither limit is
                    // updated.
                    asyncSeconds = Long.parseLong(asyncNo);
                }
                if (!android.text.TextUtils.isEmpty(syncNo)) {
                    syncSeconds = Long.parseLong(syncNo);
                }
                AppInfoCenter.setCommonConfig(syncSeconds, asyncSeconds);
            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppInfoCenter", "updateLoadSeconds error", e);
            }
        }
    }

}
