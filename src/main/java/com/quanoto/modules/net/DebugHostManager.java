/*
 * Keeps the list of selectable network host environments for debugging and tracks which one is
 * current. The list comes from a GET to an environment service, or from three built-in entries
 * when the request fails or its body cannot be parsed. Either result is written to DiskCache and
 * applied through updateHostEnvs, and loadCache restores the last list at construction.
 * updateHostEnvs reads each environment's data text into hostname mappings and MockConfig entries,
 * then reselects the environment saved under a preference key. MockConfig and ApiInfo parse API
 * URLs and decide whether a request URL matches a mock.
 */
package com.quanoto.modules.net;

import android.text.TextUtils;
import android.util.Log;

import app.util.AppContextHolder;
import app.util.PreferenceUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import app.json.TimedJson;

import com.quanoto.base.data.DiskCache;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DebugHostManager {
    /**
     * Double-checked locking in getInstance relies on this being volatile so other threads see a
     * fully constructed manager.
     */
    public static volatile DebugHostManager instance;
    public List<HostEnv> hostEnvs;
    public HostEnv currentEnv;

    // 是否可以切换环境
    public static boolean envChangeable = PreferenceUtils.getBoolean("enable_net_env_changeable", AppContextHolder.isDebuggable());


    public static void setEnvChangeable(boolean flag) {
        envChangeable = flag;
        PreferenceUtils.putBoolean("enable_net_env_changeable", flag);
    }

    /**
     * Loads the cache first so an earlier list and saved choice apply right away, then starts a
     * fresh fetch. If neither has set currentEnv by the time the constructor returns, it falls
     * back to a default HostEnv.
     */
    public DebugHostManager() {
        loadCache();
        fetchHostEnvs(null);

        if (currentEnv == null) {
            currentEnv = new HostEnv();
        }
    }

    public static DebugHostManager getInstance() {
        if (instance == null) {
            synchronized (DebugHostManager.class) {
                if (instance == null) {
                    instance = new DebugHostManager();
                }
            }
        }

        return instance;
    }

    //拉取当前组配置
    public void fetchHostEnvs(final FetchCallback callback) {
        // Both outcomes end in updateHostEnvs followed by callback.onComplete, so the callback
        // also fires after a failure; a null callback is skipped.
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder<List<HostEnv>> builder = new RequestBuilder<>();
        builder.setDomain("http://mobile-env.shop.example")
                .setPath("/environment/list")
                .setParser(new JsonResponseParser<List<HostEnv>>() {
                    @Override
                    public List<HostEnv> onSimpleParse(String response) {
                        // Parse errors are swallowed and give null, which onSuccess2 turns into
                        // the failure path.
                        List<HostEnv> hostEnvList = null;
                        try {
                            hostEnvList = TimedJson.parseList(response, HostEnv.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return hostEnvList;
                    }
                }).setCallback(new QuanotoRequestEngine.ResponseCallback<List<HostEnv>>() {
                    @Override
                    public void onError(int code, String errorMsg, Object extralData) {
                        Log.e("DebugHostManager", "拉取配置失败：" + errorMsg);

                        // Fallback list: an online entry with no host overrides, plus pre-release
                        // and test entries that each map the same six hostnames to a single
                        // address.
                        List<HostEnv> hostEnvList = new ArrayList<>();
                        HostEnv stableEnv = new HostEnv();
                        stableEnv.entranceEnv = "stable_masterjd";
                        stableEnv.environment = "商城线上";
                        hostEnvList.add(stableEnv);
                        HostEnv preEnv = new HostEnv();
                        preEnv.entranceEnv = "stable_prejd";
                        preEnv.environment = "商城预发";
                        preEnv.hostMap.put("gw.shop.example", "203.0.113.3");
                        preEnv.hostMap.put("fed-api.shop.example", "203.0.113.3");
                        preEnv.hostMap.put("customer.shop.example", "203.0.113.3");
                        preEnv.hostMap.put("afs.shop.example", "203.0.113.3");
                        preEnv.hostMap.put("m.shop.example", "203.0.113.3");
                        preEnv.hostMap.put("weex.shop.example", "203.0.113.3");
                        hostEnvList.add(preEnv);
                        HostEnv hostEnv = new HostEnv();
                        hostEnv.entranceEnv = "testjd";
                        hostEnv.environment = "商城测试";
                        hostEnv.hostMap.put("gw.shop.example", "203.0.113.168");
                        hostEnv.hostMap.put("fed-api.shop.example", "203.0.113.168");
                        hostEnv.hostMap.put("customer.shop.example", "203.0.113.168");
                        hostEnv.hostMap.put("afs.shop.example", "203.0.113.168");
                        hostEnv.hostMap.put("m.shop.example", "203.0.113.168");
                        hostEnv.hostMap.put("weex.shop.example", "203.0.113.168");
                        hostEnvList.add(hostEnv);

                        // The fallback replaces any earlier cached list, so the next loadCache
                        // restores these three entries.
                        DiskCache.getInstance().putString("debug_host_config_cache", TimedJson.toJsonString(hostEnvList));
                        updateHostEnvs(hostEnvList);
                        if (callback != null) {
                            callback.onComplete();
                        }

                    }

                    @Override
                    public void onSuccess2(List<HostEnv> hostEnvList) {
                        // A null list means the body could not be parsed; it is handled like a
                        // failed request.
                        if (hostEnvList == null) {
                            onError(0, "environment list parse failed", null);
                            return;
                        }

                        DiskCache.getInstance().putString("debug_host_config_cache", TimedJson.toJsonString(hostEnvList));
                        updateHostEnvs(hostEnvList);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });

        engine.get(builder);
    }

    /**
     * Names follow hostEnvs order; a null or empty list gives an immutable empty list.
     */
    public List<String> getEnvironmentNames() {
        if (ListUtils.isEmptyCollection(hostEnvs)) {
            return Collections.emptyList();
        }

        List<String> list = new ArrayList<>();
        for (HostEnv hostEnv : hostEnvs) {
            list.add(hostEnv.environment);
        }
        return list;
    }

    public final void loadCache() {
        String cache = DiskCache.getInstance().getString("debug_host_config_cache");
        // Returns early when there is no usable cache or a list is already loaded, so a cached
        // copy never replaces a list already applied.
        if (!StringHelper.isValidString(cache) || hostEnvs != null)
            return;

        List<HostEnv> hostEnvList = null;
        try {
            hostEnvList = TimedJson.parseList(cache, HostEnv.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An unparsable cache leaves hostEnvs and currentEnv as they were.
        if (hostEnvList != null) {
            updateHostEnvs(hostEnvList);
        }
    }

    /**
     * Lines that MockConfig.parseMock rejects are dropped without adding anything.
     */
    public final void addMockConfig(HostEnv hostEnv, String line) {
        MockConfig mockConfig = MockConfig.parseMock(line);
        if (mockConfig != null) {
            hostEnv.mockConfigList.add(mockConfig);
        }
    }

    /**
     * Call only after hostEnvs is set. A matching name becomes current and is saved, and a null
     * name changes nothing. Any other name gives a fresh default HostEnv and leaves the saved
     * preference untouched, so a later list that contains that name can still restore it.
     */
    public void setCurrentEnv(String environment) {
        if (environment == null)
            return;

        for (int i = 0; i < hostEnvs.size(); ++i) {
            if (environment.equals(hostEnvs.get(i).environment)) {
                currentEnv = hostEnvs.get(i);
                PreferenceUtils.putString("key_current_env_pref", currentEnv.environment);
                return;
            }
        }

        currentEnv = new HostEnv();
    }

    public static boolean isEnvChangeable() {
        return envChangeable;
    }

    public final void updateHostEnvs(List<HostEnv> hostEnvList) {
        this.hostEnvs = hostEnvList;
        for (HostEnv item : hostEnvs) {
            if (TextUtils.isEmpty(item.data))
                continue;

            String[] lines = item.data.split("\n");
            for (String line : lines) {
                // "#mock" lines are tested before the general "#" check because they also start
                // with "#"; any other "#" line is treated as a comment.
                if (line.startsWith("#mock")) {
                    addMockConfig(item, line);
                } else if (!line.startsWith("#")) {
                    String[] parts = line.split(" ");
                    if (parts.length >= 2) {
                        item.hostMap.put(parts[1], parts[0]);
                    }
                }
            }

            if (ListUtils.isNotEmpty(item.mockConfigList)) {
                // Sorted in descending order, so for the same host and path a mock with more query
                // parameters comes first: one with a=1&b=2 sorts before one with only a=1.
                Collections.sort(item.mockConfigList, (m1, m2) -> m2.compareTo(m1));
            }
        }

        // Reselects, by name, the environment saved by an earlier setCurrentEnv.
        String environment = PreferenceUtils.getString("key_current_env_pref", "");
        setCurrentEnv(environment);
    }

    /**
     * One environment: a display name, an id, raw host and mock text in data, and the mocks and
     * hostname-to-address map that updateHostEnvs derives from data.
     */
    public static class HostEnv implements Serializable {
        public String environment = "default"; // 环境名
        public String entranceEnv = "";// 环境ID
        public String data = ""; // 配置信息

        public List<MockConfig> mockConfigList = new ArrayList<>();
        public Map<String, String> hostMap = new HashMap<>();

        /**
         * hostMap is left out; mocks are printed as JSON, one per line.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("environment: " + environment + "\n");
            builder.append("entranceEnv: " + entranceEnv + "\n");

            builder.append("mockList: [\n");
            for (MockConfig m : mockConfigList) {
                builder.append("\t").append(TimedJson.toJsonString(m)).append("\n");
            }
            builder.append("]\n");

            builder.append("data: " + data);
            return builder.toString();
        }
    }

    /**
     * mock配置
     */
    public static class MockConfig implements Comparable<MockConfig>, Serializable {
        /**
         * Default destination; parseMock does not change it.
         */
        public String mockDest = "mock.server.example:10089";
        public ApiInfo apiInfo;
        public String data;

        /**
         * The second space-separated token is the API URL, and the whole line is kept in data. For
         * example, "#mock gw.shop.example/api/list?type=1" gives host gw.shop.example, path
         * /api/list and params {type=1}. Fewer than two tokens, or a URL that cannot be parsed,
         * gives null.
         */
        public static MockConfig parseMock(String line) {
            String[] parts = line.split(" ");
            if (parts.length < 2) {
                Log.e("DebugHostManager", "mock config error! [" + line + "]");
                return null;
            }

            ApiInfo apiInfo = ApiInfo.parse(parts[1]);
            if (apiInfo == null)
                return null;

            MockConfig config = new MockConfig();
            config.apiInfo = apiInfo;
            config.data = line;
            return config;
        }

        /**
         * Host and path must be exactly equal, and every mock parameter must appear in the request
         * with the same value; extra request parameters are allowed. A mock with type=1 matches
         * ?type=1&page=2 but not ?type=2 or a URL without type.
         */
        public boolean match(String url) {
            if (url == null)
                return false;

            ApiInfo apiInfo = ApiInfo.parse(url);
            if (apiInfo == null)
                return false;
            if (!this.apiInfo.host.equals(apiInfo.host))
                return false;

            if (!this.apiInfo.path.equals(apiInfo.path))
                return false;

            for (String key : this.apiInfo.params.keySet()) {
                String value = this.apiInfo.params.get(key);
                String requestValue = apiInfo.params.get(key);
                if (!TextUtils.equals(value, requestValue)) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Uses ApiInfo ordering only; data and mockDest do not affect it.
         */
        @Override
        public int compareTo(MockConfig config) {
            return apiInfo.compareTo(config.apiInfo);
        }
    }

    /**
     * API信息
     */
    public static class ApiInfo implements Comparable<ApiInfo>, Serializable {
        public String host;
        public String path;
        public Map<String, String> params = new TreeMap<>();

        public static ApiInfo parse(String url) {
            URL ru = null;
            try {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                ru = new URL(url);
            } catch (MalformedURLException e) {
                Log.e("DebugHostManager", e.getMessage());
                return null;
            }

            if (TextUtils.isEmpty(ru.getHost())) {
                Log.e("DebugHostManager", "mock api url not valid!!");
                return null;
            }

            ApiInfo apiInfo = new ApiInfo();
            apiInfo.host = ru.getHost();
            apiInfo.path = ru.getPath();

            // Each &-separated pair splits at its first '=': "a=1" gives a → 1, "flag" gives flag
            // → "", and a repeated key keeps its last value. The TreeMap keeps keys sorted for
            // compareTo.
            if (!TextUtils.isEmpty(ru.getQuery())) {
                String[] queries = ru.getQuery().split("&");
                for (String q : queries) {
                    int eq = q.indexOf('=');
                    if (eq > 0) {
                        apiInfo.params.put(q.substring(0, eq), q.substring(eq + 1));
                    } else {
                        apiInfo.params.put(q, "");
                    }
                }
            }

            return apiInfo;
        }

        /**
         * Orders by host, then path, then parameter count, then parameter names in sorted order;
         * values are never compared. Hosts that differ only in letter case count as equal and fall
         * through to the path. Example: same host and path, {a} against {a,b}, returns 1 - 2 = -1.
         */
        @Override
        public int compareTo(ApiInfo another) {
            if (!this.host.equalsIgnoreCase(another.host))
                return this.host.compareTo(another.host);

            if (!this.path.equals(another.path))
                return this.path.compareTo(another.path);

            if (this.params.size() != another.params.size()) {
                return this.params.size() - another.params.size();
            }

            Iterator<String> thisIter = this.params.keySet().iterator();
            Iterator<String> anotherIter = another.params.keySet().iterator();
            while (thisIter.hasNext() && anotherIter.hasNext()) {
                String thisKey = thisIter.next();
                String anotherKey = anotherIter.next();

                int keyCompareResult = thisKey.compareTo(anotherKey);

                if (keyCompareResult != 0)
                    return keyCompareResult;

            }

            if (thisIter.hasNext())
                return 1;
            if (anotherIter.hasNext())
                return -1;

            return 0;
        }
    }

    /**
     * Called after the fetched or fallback list has been applied.
     */
    public interface FetchCallback {
        void onComplete();
    }
}
