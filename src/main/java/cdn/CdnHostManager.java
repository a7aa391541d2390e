/*
 * Decides, per host, whether requests should go through a CDN and which CDN host to use. A host
 * map loaded from stored JSON lists CDN candidates for each origin host. Success and failure
 * reports build per-host health models, and a host whose model reports overLimit makes
 * shouldUseCdn true and is skipped by resolveHost, which caches its pick per origin. A remotely
 * configured switch can force CDN use for every non-whitelisted host. All of this state lives in
 * one shared instance, and a single lock guards model creation, map loading and candidate scans.
 */
package cdn;

import android.text.TextUtils;

import app.json.TimedJson;
import app.util.NetworkUtils2;
import app.util.PreferenceUtils;
import app.util2.MapUtils;

import com.quanoto.modules.net.cdn.BaseMonitorModel;
import com.taobao.orange.OrangeConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CDN 主机管理器，负责：
 * 1. 维护 host -> cdn 域名列表映射
 * 2. 根据失败监控状态选择可用 cdn 主机
 * 3. 暴露 shouldUseCdn / getCdnHost 等能力
 */
public class CdnHostManager {

    public static volatile CdnHostManager instance; // 单例

    /**
     * The field is volatile, so this double-checked locking never hands out a partly built
     * instance; only the first caller pays for the synchronized block.
     */
    public static CdnHostManager getInstance() {
        if (instance == null) {
            synchronized (CdnHostManager.class) {
                if (instance == null) {
                    instance = new CdnHostManager();
                }
            }
        }
        return instance;
    }

    /**
     * Guards creation of monitor models, writes to the host map and the candidate scan, so two
     * threads cannot each create a model for the same host or scan while the map is being loaded.
     */
    public final Object lock = new Object();
    public volatile boolean forceSwitch; // 强制切到cdn的主开关

    public Map<String, String[]> cdnHostMap = new ConcurrentHashMap<>(); // 主机 -> cdn 备选列表

    public final Map<String, BaseMonitorModel> monitorModels = new ConcurrentHashMap<>(); // 主机维度健康数据

    /**
     * Holds either the CDN host last picked for an origin or the "###" sentinel, meaning the last
     * scan found every candidate over its limit.
     */
    public final Map<String, String> selectedHostCache = new ConcurrentHashMap<>(); // 原始 host -> 已解析的cdn

    public Set<String> whitelist; // 白名单：默认直连

    public CdnHostManager() {
        whitelist = new HashSet<>();
        whitelist.add("sp.shop.example");
        whitelist.add("community.shop.example");

        // 读取并监听orange中的配置
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE);
        // Reads the switch once at construction; a missing namespace or key leaves it false. The
        // listener then keeps it current for the life of the singleton.
        parseForceSwitch(configs != null ? configs.get(ORANGE_KEY) : null);
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE},
                (namespace, configMap) ->
                        onConfigChanged(ORANGE_NAMESPACE, ORANGE_KEY, namespace, configMap), true);
    }

    /**
     * Re-reads the whole namespace from the config service instead of using the passed map;
     * changes to other namespaces are ignored.
     */
    private void onConfigChanged(String targetNamespace, String key, String namespace, Map<String, String> configMap) {
        if (TextUtils.equals(namespace, targetNamespace)) {
            Map<String, String> configs = OrangeConfig.getInstance().getConfigs(targetNamespace);
            parseForceSwitch(configs != null ? configs.get(key) : null);
        }
    }

    /**
     * 是否需要使用CDN，TRUE则需要使用CDN。
     * 主机维度是否过限
     */
    public boolean shouldUseCdn(String url) {
        if (url == null) {
            return false;
        }
        // The whitelist is compared with the exact string passed in, so callers must pass a bare
        // host for it to match.
        if (whitelist.contains(url)) {
            return false;
        }
        // 强开cdn直接返回true
        if (forceSwitch) {
            return true;
        }
        try {
            // With no forced switch, CDN use depends only on the health of this host; any failure
            // while checking falls back to a direct connection.
            return isOverLimit(url);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 主机维度是否过限
     */
    public final boolean isOverLimit(String url) {
        // Gives false until at least one result is recorded and a host map is loaded, so without a
        // map only the forced switch can turn CDN use on.
        if (TextUtils.isEmpty(url) || MapUtils.isEmpty(monitorModels) || cdnHostMap == null || cdnHostMap.size() <= 0) {
            return false;
        }
        BaseMonitorModel baseMonitorModel = monitorModels.get(url);
        return baseMonitorModel != null && baseMonitorModel.overLimit();
    }

    /**
     * 解析主机映射 JSON 并写入映射表
     */
    public final void loadHostMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        synchronized (lock) {
            try {
                // Expects a JSON array of string arrays, each one the origin host followed by its
                // CDN candidates. For example, [["o","c1","c2"]] maps o to [c1, c2]. Rows with
                // fewer than two entries are skipped, and existing origins not in the JSON are
                // kept.
                String[][] hostMap = TimedJson.parseBean(json, String[][].class);
                if (hostMap != null && hostMap.length > 0) {
                    for (String[] map : hostMap) {
                        if (map != null && map.length >= 2) {
                            cdnHostMap.put(map[0], Arrays.copyOfRange(map, 1, map.length));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报失败
     */
    public void reportFailure(String host) {
        if (host == null || whitelist.contains(host)) {
            return;
        }
        // 无网络状态则不走熔断逻辑
        if (!NetworkUtils2.isConnected()) {
            return;
        }
        recordResult(host, false);
    }

    /**
     * 上报成功
     */
    public void reportSuccess(String host) {
        if (host == null || whitelist.contains(host)) {
            return;
        }
        recordResult(host, true);
    }

    /**
     * 给定原 host，返回可用的 CDN 域名（若无则返回 null）
     */
    public String getCdnHost(String originHost) {
        try {
            return resolveHost(originHost);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void recordResult(String url, boolean success) {
        if (TextUtils.isEmpty(url) || cdnHostMap == null) {
            return;
        }
        try {
            BaseMonitorModel model;
            // Only the lookup and creation are locked, so concurrent first reports for a host
            // share one model; the success or failure call itself runs outside the lock.
            synchronized (lock) {
                model = monitorModels.get(url);
                if (model == null) {
                    model = new BaseMonitorModel();
                    monitorModels.put(url, model);
                }
            }
            if (success) {
                model.success();
            } else {
                model.fail();
            }
            monitorModels.put(url, model);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the cached pick while it still has a model that is not over its limit. Otherwise it
     * scans the candidates in order and takes the first one with no model or not over its limit.
     * Example: with candidates [a, b], a over limit and b never reported, b is returned and
     * cached. Because b has no model yet, the next call rescans and gets b again.
     */
    public final String resolveHost(String originHost) {
        if (TextUtils.isEmpty(originHost) || cdnHostMap == null) {
            return null;
        }
        String cacheCdnHost = selectedHostCache.get(originHost);
        // When this sentinel is stored, the origin's hosts are scanned again below, so a host
        // that recovers or a reloaded host map is picked up and replaces it.
        if (NULL_VALUE_CACHE.equals(cacheCdnHost)) {
            cacheCdnHost = null;
        }
        // 再次检查缓存是否过限
        if (!TextUtils.isEmpty(cacheCdnHost) && monitorModels.get(cacheCdnHost) != null && !monitorModels.get(cacheCdnHost).overLimit()) {
            return cacheCdnHost;
        }
        synchronized (lock) {
            String[] hosts = cdnHostMap.get(originHost);
            if (hosts != null && hosts.length > 0) {
                for (String host : hosts) {
                    // A candidate with no recorded results counts as usable.
                    if (monitorModels.get(host) == null || !monitorModels.get(host).overLimit()) {
                        selectedHostCache.put(originHost, host);
                        return host;
                    }
                }
                // 无可用CDN时缓存为空值
                selectedHostCache.put(originHost, NULL_VALUE_CACHE);
            }
        }
        return null;
    }

    private static final String ORANGE_NAMESPACE = "quanoto_android_cdn";

    private static final String ORANGE_KEY = "force_switch";

    private static final String NULL_VALUE_CACHE = "###";

    /**
     * 解析强制开启CDN的开关
     */
    public final void parseForceSwitch(String value) {
        // A missing value keeps the current switch. Boolean.parseBoolean does not throw and gives
        // true only for "true" in any letter case; any other text turns the switch off.
        if (value == null) {
            return;
        }
        try {
            forceSwitch = Boolean.parseBoolean(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initFromPrefs() {
        // When the preference is absent, the null is ignored by loadHostMap and the current map is
        // kept.
        String hostMapJson = PreferenceUtils.getString("pref_cdn_host_map", null);
        CdnHostManager.getInstance().loadHostMap(hostMapJson);
    }
}
