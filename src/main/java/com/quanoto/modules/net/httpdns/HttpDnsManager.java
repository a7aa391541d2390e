/*
 * Decides per host whether to resolve through the HTTP DNS service and returns its addresses, IPv6
 * ahead of IPv4. The constructor installs a fallback host list and builds the service; init() then
 * swaps in the remote config, or the copy cached in preferences, and pre-resolves its hosts on a
 * background task. The volatile config is replaced whole by init and onConfigUpdate and read on
 * each resolve, while callers report per-host connect failures that can suppress expired results
 * or IPv6 addresses.
 */
package com.quanoto.modules.net.httpdns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HTTPDNSResult;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.alibaba.sdk.android.httpdns.InitConfig;
import com.alibaba.sdk.android.httpdns.RequestIpType;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.quanoto.R;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import app.context.AppGlobals;
import app.util.AppContextHolder;
import app.util.PreferenceUtils;
import app.util2.ListUtils;
import app.log2.ConfigUtil;
import app.json.TimedJson;
import app.log.KLog;

import task.TaskExecutor;
import task.TaskRunnable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDnsManager implements OConfigListener {
    private final static String TAG = "HttpDnsManager";
    /**
     * Lazily created with double-checked locking; volatile makes other threads see the instance
     * only after its constructor has finished.
     */
    public volatile static HttpDnsManager sharedInstance;
    /**
     * Stays null when initHttpDnsService fails before getService returns; resolveIps and
     * preResolveHosts then return early.
     */
    public HttpDnsService httpDnsService;

    /**
     * Per-host IPv6 failure count from recordV6ConnectFailure; above three, resolveIps leaves out
     * IPv6 addresses for that host.
     */
    public final Map<String, Integer> v6ConnectFailures = new ConcurrentHashMap<>();
    /**
     * Per-host connect failure count; resolveIps removes the entry whenever a non-expired result
     * arrives, so the count restarts once fresh addresses come back.
     */
    public final Map<String, Integer> connectFailures = new ConcurrentHashMap<>();
    public volatile HttpDnsConfig config;
    /**
     * 1 turns HTTP DNS off, 0 uses the host list while ignoring disableHttpDns, and any other
     * value, including the default 2, follows the config.
     */
    public int debugSwitch = PreferenceUtils.getInt("http_dns_debug_switch", 2);

    /**
     * The fallback config is loaded first so config is set before any other method reads it.
     */
    public HttpDnsManager() {
        loadMiniConfig();
        initHttpDnsService();
    }

    public static HttpDnsManager getInstance() {
        if (sharedInstance == null) {
            synchronized (HttpDnsManager.class) {
                if (sharedInstance == null) {
                    sharedInstance = new HttpDnsManager();
                }
            }
        }
        return sharedInstance;
    }

    /**
     * True only for a non-empty http.proxyHost with a positive http.proxyPort; a missing port
     * reads as -1, and a non-numeric port throws inside the try and leaves -1, so both answer
     * false.
     */
    public static boolean isProxyEnabled() {
        String proxyHost = null;
        int proxyPort = -1;
        try {
            proxyHost = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt(port != null ? port : "-1");
            KLog.debugFormatted("Net", "dns", "proxyHost =%s, proxyPort = %s", proxyHost, proxyPort);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !TextUtils.isEmpty(proxyHost) && proxyPort > 0;
    }

    /**
     * Only hostList comes from the resource JSON; the flags keep their false defaults until a
     * remote or cached config replaces this object.
     */
    public final void loadMiniConfig() {
        String json = AppContextHolder.getAppContext().getString(R.string.http_dns_host);
        KLog.info("Net", TAG, "load mini config: " + json);
        config = new HttpDnsConfig();
        config.hostList = TimedJson.parseList(json, String.class);
    }

    public void init() {
        initConfigStep(0);
    }

    /**
     * Any Throwable here is only logged. HTTPS lookups are used only in non-debuggable builds, and
     * SDK logging only in debuggable ones.
     */
    public final void initHttpDnsService() {
        try {
            String secretKey = SecurityGuardManager.getInstance(AppGlobals.application)
                    .getStaticDataStoreComp()
                    .getExtraData("", "");
            Context appContext = AppContextHolder.getAppContext();
            String appId = ConfigUtil.getConfigValue(appContext, "");
            new InitConfig.Builder()
                    .setEnableCacheIp(true)
                    .setEnableExpiredIp(true)
                    .buildFor(appId);
            httpDnsService = HttpDns.getService(appContext, appId, secretKey);
            httpDnsService.setPreResolveAfterNetworkChanged(true);
            // 只有在debug环境下才Log.d
            httpDnsService.setLogEnabled(AppContextHolder.isDebuggable());
            httpDnsService.enableIPv6(true);
            httpDnsService.setHTTPSRequestEnabled(!AppContextHolder.isDebuggable());
        } catch (Throwable ex) {
            KLog.errorWithThrowable("Net", TAG, "Failed to init httpDnsService", ex);
        }
    }

    /**
     * Step 0 registers this object as listener so later remote changes arrive through
     * onConfigUpdate; if neither remote content nor cache yields a config, the fallback stays and
     * nothing is pre-resolved. Step 1 pre-resolves the current list again; other steps do nothing.
     */
    public void initConfigStep(int step) {
        try {
            if (step == 0) {
                String orangeContent = OrangeConfig.getInstance().getCustomConfig("", "");
                OrangeConfig.getInstance().registerListener(new String[]{""}, this, true);
                KLog.info("Net", TAG, "parse config in initConfig: " + orangeContent);
                HttpDnsConfig config = parseOrangeConfig(orangeContent);
                // Orange 配置为空时读取缓存配置
                if (config == null) {
                    config = loadCacheConfig();
                }
                if (config != null) {
                    this.config = config;
                    preResolveHosts(config.hostList);
                }
            } else if (step == 1) {
                preResolveHosts(config.hostList);
            }
        } catch (Throwable err) {
            KLog.errorFormattedWithThrowable("Net", TAG, "Failed to init config, step:%d", err, step);
        }
    }

    /**
     * No active network counts as not on Wi-Fi.
     */
    public final boolean isWifiConnected() throws Throwable {
        ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.ConnectivityManager.getActiveNetworkInfo(cm);
        return (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Strictly more than three: the fourth recorded failure is the first to count as exceeded.
     */
    public final boolean isConnectFailureExceeded(String hostName) {
        Integer count = connectFailures.get(hostName);
        return count != null && count > 3;
    }

    public final boolean isV6ConnectFailureExceeded(String hostName) {
        Integer count = v6ConnectFailures.get(hostName);
        return count != null && count > 3;
    }

    /**
     * Depends on the live network type, so the answer can change between calls as the device joins
     * or leaves Wi-Fi.
     */
    public final boolean shouldDisableIpv6() throws Throwable {
        return config.disableIpv6InWifi && isWifiConnected();
    }

    /**
     * Checks run in order: empty host, active system proxy, debugSwitch 1, then the host list.
     * With debugSwitch 0 a listed host is enabled even when disableHttpDns is true.
     */
    public boolean isHttpDnsEnabled(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (isProxyEnabled()) {
            // 本地代理时走默认ip解析
            return false;
        }
        if (1 == debugSwitch) {
            return false;
        }
        if (0 == debugSwitch) {
            return config.hostList.contains(host);
        }
        return !config.disableHttpDns && config.hostList.contains(host);
    }

    /**
     * Null tells the caller to use normal resolution: no service, host not enabled, no result, a
     * suppressed expired result, or any Throwable. Otherwise the list holds IPv6 addresses first,
     * then IPv4, and may be empty.
     */
    public List<String> resolveIps(String hostName) {
        if (httpDnsService == null) return null;
        boolean used = isHttpDnsEnabled(hostName);
        KLog.debugFormatted("Net", TAG, "host = %s, -->isHttpDnsEnabled = %b", hostName, used);
        if (!used) {
            return null;
        }
        List<String> resolvedIps = null;
        try {
            HTTPDNSResult httpDnsResult = httpDnsService.getAllByHostAsync(hostName);
            if (httpDnsResult == null) {
                return null;
            }
            // An expired result is still used while the host has three or fewer recorded failures;
            // after four, an expired result makes this return null.
            if (!httpDnsResult.isExpired()) {
                connectFailures.remove(hostName);
            } else if (isConnectFailureExceeded(hostName)) {
                KLog.debugFormatted("Net", TAG, "host = %s, -->HttpDns expired.", hostName);
                return null;
            }
            resolvedIps = new ArrayList<>();
            // V6临时规避
            if (!config.disableIpv6 && !shouldDisableIpv6() && !isV6ConnectFailureExceeded(hostName)) {
                String[] ips = httpDnsResult.getIpv6s();
                if (ips != null && ips.length > 0) {
                    Collections.addAll(resolvedIps, ips);
                }
            }
            String[] ips = httpDnsResult.getIps();
            if (ips != null && ips.length > 0) {
                Collections.addAll(resolvedIps, ips);
            }
            logResolvedIps(hostName, resolvedIps);
        } catch (Throwable ex) {
            KLog.errorWithThrowable("Net", TAG, "Failed to get ips from http dns", ex);
            return null;
        }
        return resolvedIps;
    }

    /**
     * Both arguments are ignored and the full content is read again; a null parse keeps the
     * current config, and unlike init the new host list is not pre-resolved.
     */
    @Override
    public void onConfigUpdate(String groupName, Map<String, String> map) {
        try {
            String orangeContent = OrangeConfig.getInstance().getCustomConfig("", "");
            KLog.debugFormatted("Net", TAG, "parse config in onConfigUpdate: %s", orangeContent);
            HttpDnsConfig config = parseOrangeConfig(orangeContent);
            if (config != null) {
                this.config = config;
            }
        } catch (Throwable err) {
            err.printStackTrace();
        }

    }

    /**
     * Counts only listed hosts while HTTP DNS is not disabled by config, so unrelated hosts get no
     * entry here.
     */
    public void recordConnectFailure(String hostName) {
        try {
            if (!config.disableHttpDns && config.hostList.contains(hostName)) {
                Integer count = connectFailures.get(hostName);
                if (count == null) {
                    connectFailures.put(hostName, 1);
                } else {
                    connectFailures.put(hostName, count + 1);
                }
            }
        } catch (Exception errs) {
            KLog.errorWithThrowable("Net", TAG, "Failed on onConnectFailed", errs);
        }
    }

    /**
     * Same rule as recordConnectFailure, feeding the count resolveIps checks before adding IPv6
     * addresses.
     */
    public void recordV6ConnectFailure(String hostName) {
        try {
            if (!config.disableHttpDns && config.hostList.contains(hostName)) {
                Integer count = v6ConnectFailures.get(hostName);
                if (count == null) {
                    v6ConnectFailures.put(hostName, 1);
                } else {
                    v6ConnectFailures.put(hostName, count + 1);
                }
            }
        } catch (Exception errs) {
            KLog.errorWithThrowable("Net", TAG, "Failed on v6ConnectError", errs);
        }
    }

    /**
     * Returns the JSON saved by parseOrangeConfig, or null when nothing is saved or it fails to
     * parse.
     */
    public final HttpDnsConfig loadCacheConfig() {
        String cacheConfig = PreferenceUtils.getString("http_dns_pref_config", "");
        if (!TextUtils.isEmpty(cacheConfig)) {
            try {
                KLog.debugFormatted("Net", TAG, "load cache config: %s", cacheConfig);
                return TimedJson.parseBean(cacheConfig, HttpDnsConfig.class);
            } catch (Exception e) {
                KLog.errorFormattedWithThrowable("Net", TAG, "Failed to parse cache config %s", e, cacheConfig);
            }
        }
        return null;
    }

    /**
     * Empty content gives null without touching the cache; non-empty content is stored raw once
     * parseBean returns, so loadCacheConfig can fall back to it when a later remote read is empty.
     */
    public final HttpDnsConfig parseOrangeConfig(String orangeContent) {
        KLog.info("Net", TAG, "orange config: " + orangeContent);
        HttpDnsConfig config = null;
        if (!TextUtils.isEmpty(orangeContent)) {
            config = TimedJson.parseBean(orangeContent, HttpDnsConfig.class);
            PreferenceUtils.putString("http_dns_pref_config", orangeContent);
        }
        if (config != null) {
            KLog.debugFormatted("Net", TAG, "disableHttpDns: %b, hostList: %s", config.disableHttpDns, TimedJson.toJsonString(config.hostList));
        }
        return config;
    }

    /**
     * Logs only in debuggable builds, one address per line.
     */
    public final void logResolvedIps(String hostName, List<String> ips) {
        if (!AppContextHolder.isDebuggable()) {
            return;
        }
        if (ListUtils.isEmptyCollection(ips)) {
            KLog.debugFormatted("Net", TAG, " host --> %s, , ip is null", hostName);
            return;
        }
        StringBuilder ipString = new StringBuilder();
        for (String ip : ips) {
            ipString.append(ip).append("\n");
        }
        KLog.debugFormatted("Net", TAG, " host --> %s, ip --> %s", hostName, ipString.toString());
    }

    /**
     * The list is copied before queuing, so later edits to the caller's list do not change what is
     * sent; RequestIpType.both requests IPv4 and IPv6 entries.
     */
    public void preResolveHosts(List<String> hostList) {
        if (httpDnsService == null) return;
        final ArrayList<String> hosts = new ArrayList<>(hostList);
        try {
            TaskExecutor.getInstance().execute(new TaskRunnable() {
                @Override
                public void run() {
                    KLog.debugFormatted("Net", TAG, "pre resolve host start -- > hostList.size = %d", hosts.size());
                    httpDnsService.setPreResolveHosts(hosts, RequestIpType.both);
                }
            });
        } catch (Throwable e) {
            KLog.errorWithThrowable("Net", TAG, "Failed to pre resolve hosts", e);
        }
    }

    /**
     * Config bean parsed from remote or cached JSON; every switch starts false and hostList starts
     * empty.
     */
    public static class HttpDnsConfig implements Serializable {
        public boolean disableHttpDns = false;
        /**
         * 禁止使用ipv6
         */
        public boolean disableIpv6 = false;

        public List<String> hostList = new ArrayList<>();

        /**
         * Read by shouldDisableIpv6: drops IPv6 only while the active network is Wi-Fi.
         */
        public boolean disableIpv6InWifi = false;
    }
}
