/*
 * Feeds PopLayer config values read from OrangeConfig for the groups in observedGroups, and tells
 * PopLayer to refresh its cache when a group changes. initializeConfigContainer has to run first
 * for the observer-key branch of getConfigItemByKey to be reachable, because it sets
 * observerConfigKey, and only when configType is 2. addConfigObserver registers the Orange
 * listener unless persistent mocking is on, and each update then goes through onConfigUpdated.
 */
package com.quanoto.klpoplayer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.trigger.page.PageTriggerService;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AppConfig;

public class PopConfigAdapter implements IConfigAdapter {
    /**
     * Passed as is to updateCacheConfigAsync; the value 2 also enables the observer key in
     * initializeConfigContainer.
     */
    public final int configType;
    public final String group;
    /**
     * Null until initializeConfigContainer runs with configType 2; while null, getConfigItemByKey
     * always takes the first-non-empty path.
     */
    public String observerConfigKey;
    /**
     * The constructor puts the group in as the first entry; lookups and listener registration walk
     * the whole list.
     */
    public final List<String> observedGroups = new ArrayList<>();

    public PopConfigAdapter(int configType, String group) {
        this.configType = configType;
        this.group = group;
        this.observedGroups.add(group);
    }

    @Override // com.alibaba.poplayer.norm.IConfigAdapter
    public void initializeConfigContainer(Context context, PopLayer evneLor) {
        if (this.configType == 2) {
            this.observerConfigKey = PageTriggerService.instance().getConfigMgr().getObserverConfigSetKey();
        }
    }

    @Override // com.alibaba.poplayer.norm.IConfigAdapter
    public void addConfigObserver(Context context, final PopLayer evneLor) {
        try {
            // With persistent mocking on, the stored mock is re-applied and the method returns
            // before registering any Orange listener, so no config updates reach this adapter.
            if (PopLayerMockManager.instance().isPersistentMocking()) {
                PopLayerMockManager.instance().syncTimeTravelSec();
                PopLayerMockManager.instance().setMock(true, PopLayerMockManager.instance().getPersistentMockData(), true, PopLayerMockManager.instance().isConstraintMocking(), PopLayerMockManager.instance().getTimeTravelSec(), PopLayerMockManager.instance().getMockParamData());
                if (AppConfig.DEBUG) {
                    ToastUtils.showTextToastWithDuration("当前处于PopLayer持久化mock状态，线上配置不会生效。如果希望正常使用，请扫mock码关闭mock。", 1);
                    return;
                }
                return;
            }
        } catch (Throwable error) {
            // A failure while checking or re-applying the mock is logged, then normal listener
            // registration goes ahead.
            PopLayerLog.dealException("TBEvneLor.setup.PopLayerMockManager.startMock.error. error=", error);
        }
        OrangeConfig.getInstance().registerListener(this.observedGroups.toArray(new String[0]), new OConfigListener() {

            @Override // com.taobao.orange.OConfigListener
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                PopConfigAdapter.this.onConfigUpdated(evneLor, namespace, map);
            }
        }, true);
    }

    /**
     * Acts only in the main process. Example: an update from namespace g with configVersion "12"
     * refreshes the cache for configType at version "12"; a missing or empty configVersion sends
     * "". If persistent mocking started after registration, the update is only logged.
     */
    private void onConfigUpdated(PopLayer evneLor, String namespace, Map<String, String> map) {
        try {
            if (PopLayer.getReference().isMainProcess()) {
                String version = "";
                if (!(map == null || !map.containsKey("configVersion") || TextUtils.isEmpty(map.get("configVersion")))) {
                    version = map.get("configVersion");
                }
                if (PopLayerMockManager.instance().isPersistentMocking()) {
                    PopLayerLog.LogiTrack("configUpdate", "", "is mocking. configGroup=%s.configVersion=%s.", namespace, version);
                    return;
                }
                evneLor.updateCacheConfigAsync(this.configType, version);
                PopLayerLog.LogiTrack("configUpdate", "", "configGroup=%s.configVersion=%s.", namespace, version);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("orangeUpdateVersion", version);
                hashMap.put("orangeNamespace", namespace);
                UserTrackManager.instance().trackAction("configUpdate", "", null, hashMap);
            }
        } catch (Throwable error) {
            PopLayerLog.dealException("onConfigUpdate error", error);
        }
    }

    @Override // com.alibaba.poplayer.norm.IConfigAdapter
    public String getConfigItemByKey(Context context, String key) {
        String result = "";
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(this.observerConfigKey) && key.equals(this.observerConfigKey)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < this.observedGroups.size(); i++) {
                String groupName = this.observedGroups.get(i);
                // result is still "" here, which becomes the default for a group without the key.
                String config = OrangeConfig.getInstance().getConfig(groupName, key, result);
                if (!TextUtils.isEmpty(config)) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(config);
                }
            }
            return sb.toString();
        } else if (!TextUtils.isEmpty(result)) {
            return result;
        } else {
            for (String groupName : this.observedGroups) {
                result = OrangeConfig.getInstance().getConfig(groupName, key, "");
                if (!TextUtils.isEmpty(result)) {
                    break;
                }
            }
            return result;
        }
    }
}
