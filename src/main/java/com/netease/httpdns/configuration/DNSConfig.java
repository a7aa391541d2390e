/*
 * Holds in-memory resolver state shared across callers: a list of DNS server addresses with a
 * rotating index that picks the next request URL, and a cache of DomainInfo records grouped by
 * network type and then host. Addresses are seeded from REQUEST_URL when the class loads.
 * refreshServerAddresses replaces them, and clearServerAddress restores the seed list. Most
 * methods lock on the class, but getCacheMap hands out the live cache map without locking.
 */
package com.netease.httpdns.configuration;

import android.text.TextUtils;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.log.DNSLog;
import com.netease.httpdns.module.DomainInfo;
import com.netease.httpdns.module.ServerAddress;
import com.netease.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DNSConfig implements DNSRequestUrl {

    private static final int INIT_LIST_SIZE = 8;

    private static List<ServerAddress> ADDRESSES = new ArrayList<>(INIT_LIST_SIZE);

    /**
     * Position in ADDRESSES for the next request. addUrlIndex moves it forward, and getRequestUrl
     * wraps it back to 0 once it passes the end.
     */
    private static int urlIndex = 0;

    private static final Map<String/* 网络环境标记 */, Map<String/* host */, DomainInfo>> DOMAIN_CACHE = new HashMap<>(INIT_LIST_SIZE);

    static {
        initAddress();
    }

    /**
     * The map for a network type is created on first use; a second add for the same host replaces
     * the earlier record.
     */
    public static synchronized void addDomainCache(String hostName, DomainInfo domainInfo) {
        String networkType = NetworkUtil.getNetworkType();
        Map<String, DomainInfo> networkMap = DOMAIN_CACHE.get(networkType);
        if (networkMap == null) {
            networkMap = new ConcurrentHashMap<>();
            DOMAIN_CACHE.put(networkType, networkMap);
        }

        if (networkMap.containsKey(hostName)) {
            networkMap.remove(hostName);
        }

        networkMap.put(hostName, domainInfo);
    }

    public static synchronized void addUrlIndex() {
        ++urlIndex;
    }

    public static synchronized void clearDomainCache() {
        DOMAIN_CACHE.clear();
    }

    /**
     * initAddress appends, so the clear must come first or the seed addresses would appear twice.
     */
    public static synchronized void clearServerAddress() {
        ADDRESSES.clear();

        initAddress();
    }

    public static Map<String/* 网络环境标记 */, Map<String/* host */, DomainInfo>> getCacheMap() {
        return DOMAIN_CACHE;
    }

    public static synchronized DomainInfo getDomainInfoFromCache(String hostName) {
        if (TextUtils.isEmpty(hostName)) {
            return null;
        }

        String networkType = NetworkUtil.getNetworkType();

        Map<String, DomainInfo> networkMap = DOMAIN_CACHE.get(networkType);
        if (networkMap == null) {
            return null;
        } else {
            return networkMap.get(hostName);
        }
    }

    /**
     * Example: with 3 addresses and urlIndex at 3 after addUrlIndex, the index resets to 0 and the
     * first address is used. With no addresses, or a null entry, it falls back to REQUEST_URL[0]
     * plus ":443" or ":80".
     */
    public static synchronized String getRequestUrl(boolean isHttps) {
        String url = null;

        int size = ADDRESSES.size();
        if (size == 0) {
            if (isHttps) {
                url = REQUEST_URL[0] + ":443";
            } else {
                url = REQUEST_URL[0] + ":80";
            }

            return url;
        }

        if (urlIndex > size - 1) {
            urlIndex = 0;
        }

        ServerAddress server = ADDRESSES.get(urlIndex);
        if (server == null) {
            if (isHttps) {
                url = REQUEST_URL[0] + ":443";
            } else {
                url = REQUEST_URL[0] + ":80";
            }

            return url;
        }

        return server.getRequestUrl(isHttps);
    }

    private static void initAddress() {
        int addressCount = REQUEST_URL.length;

        // Random start in the range 0 to addressCount - 1, so different clients begin on different
        // servers.
        urlIndex = (int) (Math.random() * addressCount);

        for (int i = 0; i < addressCount; ++i) {
            // Seed entries always carry port "443".
            ServerAddress serverAddress = new ServerAddress(REQUEST_URL[i], "443");
            ADDRESSES.add(serverAddress);
        }
    }

    /**
     * Returns false when the options hold no white list; a match needs the exact string.
     */
    public static boolean isDomainInWhiteList(String hosts) {
        List<String> whiteList = HttpDnsService.getInstance().getOptions().getWhiteNameList();
        if (whiteList != null && whiteList.contains(hosts)) {
            return true;
        }

        return false;
    }

    /**
     * Null or empty input keeps the current list, so it is never replaced by an empty one.
     * urlIndex is left as it is, and getRequestUrl wraps it if the new list is shorter.
     */
    public static synchronized void refreshServerAddresses(List<ServerAddress> newAddresses) {
        if (newAddresses != null && newAddresses.size() > 0) {
            ADDRESSES.clear();
            ADDRESSES.addAll(newAddresses);
        }
    }

    public static synchronized void setDomainInfoCache(Map<String, Map<String, DomainInfo>> cacheMap) {
        if (cacheMap != null) {
            DOMAIN_CACHE.clear();
            DOMAIN_CACHE.putAll(cacheMap);
        }
    }

    /**
     * Returns null unless the cache already holds the current network type. If that type starts
     * with "wifi_" and more than one type is cached, every "wifi_" entry is removed from the live
     * cache, the current one included. The hosts cached for lastNetWorkType are then returned, or
     * the hot list when that type has no map or nothing is left. Example: keys {wifi_a, 4g},
     * current wifi_a, last 4g: wifi_a is dropped, {4g} remains and its hosts are returned.
     */
    public static synchronized List<String> updateWhenNetworkChange(String currentNetWorkType, String lastNetWorkType, DnsOptions options) {
        Map<String, Map<String, DomainInfo>> cacheMap = DNSConfig.getCacheMap();
        List<String> domainList = null;
        //查找是缓存否已有该网络环境的缓存
        boolean isHasCache = cacheMap.keySet().contains(currentNetWorkType);
        //wifi_字段卸载最前
        boolean isWifi = currentNetWorkType.startsWith("wifi_");

        DNSLog.i("networkType : " + currentNetWorkType + " , isHasCache : " + isHasCache + " , isWifi : " + isWifi);

        if (isHasCache) {
            //网络环境类型变化的时候
            if (isWifi && cacheMap.size() > 1) {
                Iterator<String> iterator = cacheMap.keySet().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().startsWith("wifi_")) {
                        iterator.remove();
                    }
                }

            }

            if (cacheMap.size() > 0) {
                Map<String, DomainInfo> domainInfoMap = getCacheMap().get(lastNetWorkType);
                if (domainInfoMap != null) {
                    domainList = new ArrayList<>(domainInfoMap.keySet());

                    DNSLog.i("updateCached  domainList : " + domainList.toString());
                } else {
                    domainList = options.getHotNameList();
                }

            } else {
                domainList = options.getHotNameList();
            }


        }
        return domainList;
    }

}
