/*
 * Keeps the preload request configuration as a process-wide singleton. init subscribes to a remote
 * config group and loads a local config, and each arrival stores its own side and then re-runs
 * mergeConfigs. The merge keeps whichever side exists; when both exist, it appends to the remote
 * list each local item that list lacks, so the merged config is the remote object itself. getList
 * exposes the merged items, and takeLiveData hands out prefetched results by key.
 */
package app.preload;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.interactor.ApiResult;
import com.quanoto.preload.config.model.PreConfigHelper;
import com.quanoto.preload.config.model.PreLoadConfig;
import com.quanoto.preload.config.model.PreLoadConfigItem;

import app.config.ConfigService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreLoadConfigManager {

    /**
     * getInstance uses double-checked locking, which relies on this field being volatile so that
     * no thread sees a half-built instance.
     */
    public static volatile PreLoadConfigManager instance;

    // 从云端获取的预置列表，此值可能为null
    public PreLoadConfig remoteConfig;

    // 从本地读取的预置列表，此值可能为null
    public PreLoadConfig localConfig;

    // 云端预置列表和本地预置列表合并后的预置列表，此值可能为null
    public PreLoadConfig mergedConfig;

    // 按key保存的预请求结果，取出后即移除
    public final Map<String, LiveData<ApiResult<JSONObject>>> liveDataCache = new HashMap<>(3, 1.0f);

    /**
     * A compact config with one item for the productCommentPage route: the data keys goodsId and
     * tag_type (type d) and tag_name (type s) line up in order with the %d, %d and %s placeholders
     * of a form template for /gw/comment/list; here the template's values sit inside an outer
     * "form" object.
     */
    public String defaultConfigJson = "{\"list\":{\"enable\":true,\"route\":{\"pageName\":\"productCommentPage\"},\"requestList\":[{\"gw\":true,\"data\":[{\"key\":\"goodsId\",\"type\":\"d\"},{\"key\":\"tag_type\",\"type\":\"d\"},{\"key\":\"tag_name\",\"type\":\"s\"}],\"requestTemplate\":{\"form\":\"{\\\"form\\\":{\\\"sortType\\\":0,\\\"goodsId\\\":%d,\\\"pageNo\\\":1,\\\"tagType\\\":%d,\\\"pageSize\\\":30,\\\"showSelfGoodsComment\\\":false,\\\"tagName\\\":\\\"%s\\\"}}\",\"path\":\"/gw/comment/list\"}}]}}";

    /**
     * The same config written over several lines, except that its form template has no outer
     * "form" wrapper.
     */
    public String formattedConfigJson = "{\n" +
            "    \"list\": {\n" +
            "        \"enable\": true,\n" +
            "        \"route\": {\n" +
            "            \"pageName\": \"productCommentPage\"\n" +
            "        },\n" +
            "        \"requestList\": [\n" +
            "            {\n" +
            "                \"gw\": true,\n" +
            "                \"data\": [\n" +
            "                    {\n" +
            "                        \"key\": \"goodsId\",\n" +
            "                        \"type\": \"d\"\n" +
            "                    },\n" +
            "                    {\n" +
            "                        \"key\": \"tag_type\",\n" +
            "                        \"type\": \"d\"\n" +
            "                    },\n" +
            "                    {\n" +
            "                        \"key\": \"tag_name\",\n" +
            "                        \"type\": \"s\"\n" +
            "                    }\n" +
            "                ],\n" +
            "                \"requestTemplate\": {\n" +
            "                    \"form\": \"{\\\"sortType\\\":0,\\\"goodsId\\\":%d,\\\"pageNo\\\":1,\\\"tagType\\\":%d,\\\"pageSize\\\":30,\\\"showSelfGoodsComment\\\":false,\\\"tagName\\\":\\\"%s\\\"}\",\n" +
            "                    \"path\": \"/gw/comment/list\"\n" +
            "                }\n" +
            "            }\n" +
            "        ]\n" +
            "    }\n" +
            "}";

    public PreLoadConfigManager() {
    }

    public static PreLoadConfigManager getInstance() {
        if (instance == null) {
            synchronized (PreLoadConfigManager.class) {
                if (instance == null) {
                    instance = new PreLoadConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each source replaces only its own side, and the merge is then redone from both sides.
     */
    private void onRemoteConfigChanged(@Nullable PreLoadConfig preLoadConfig) {
        remoteConfig = preLoadConfig;
        mergeConfigs();
    }

    private void onLocalConfigChanged(@Nullable PreLoadConfig preLoadConfig) {
        localConfig = preLoadConfig;
        mergeConfigs();
    }

    public void init() {
        // Every config delivered for this group and key replaces remoteConfig, even a null one,
        // and triggers a new merge.
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("config", "quanoto_android_request_pre_config", PreLoadConfig.class, preLoadConfig -> {
            onRemoteConfigChanged(preLoadConfig);
        });
        // 加载本地配置
        PreConfigHelper.Companion.initLocalPreConfig(config -> {
            onLocalConfigChanged(config);
        });
    }

    @Nullable
    public LiveData<ApiResult<JSONObject>> takeLiveData(String key) {
        // An empty key returns null without touching the cache; otherwise remove both returns and
        // drops the entry, so taking the same key a second time gives null.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return liveDataCache.remove(key);
    }

    public final void mergeConfigs() {
        // With neither side present, mergedConfig keeps whatever it held before; it is not reset
        // to null.
        if (remoteConfig == null && localConfig == null) {
            // 都为空，没有预置
            return;
        } else if (remoteConfig == null) {
            // 远程配置为空，使用本地配置
            mergedConfig = localConfig;
            return;
        } else if (localConfig == null) {
            // 本地配置为空，使用远程配置
            mergedConfig = remoteConfig;
            return;
        }

        // 远程配置和本地配置都不为空时取并集，远程列表中没有的本地项插入远程列表
        mergedConfig = remoteConfig;
        List<PreLoadConfigItem> remoteConfigList = remoteConfig.getList();
        List<PreLoadConfigItem> localConfigList = localConfig.getList();
        // A remote config without a list gets an empty one, so that local items still have a list
        // to go into.
        if (remoteConfigList == null) {
            remoteConfigList = new ArrayList<>();
            mergedConfig.setList(remoteConfigList);
        }
        if (localConfigList != null) {
            for (PreLoadConfigItem preLoadConfigItem : localConfigList) {
                // Matching relies on PreLoadConfigItem equality; for example, remote [A, B] and
                // local [B, C] give [A, B, C], and repeating the merge adds nothing because copied
                // items are found.
                if (!remoteConfigList.contains(preLoadConfigItem)) {
                    remoteConfigList.add(preLoadConfigItem);
                }
            }
        }
        // 合并结果保存在远程配置中
        mergedConfig = remoteConfig;
    }

    public List<PreLoadConfigItem> getList() {
        // Null until at least one config has arrived.
        return mergedConfig == null ? null : mergedConfig.getList();
    }
}
