/*
 * Resolves host names to IP addresses through an HTTP DNS service and keeps the answers in a
 * per-network-type cache, held in memory and persisted encrypted in shared preferences. `init`
 * must set the context and encryption type before `getInstance` builds the singleton, which loads
 * the persisted cache and starts a network monitor. Lookups read the entry for the current network
 * type and act on its cache status: the blocking methods may call `doUpdate` on the caller's
 * thread, while the others schedule a `QueryRunnable` through `asyncUpdate`. `doQuery` posts every
 * tracked host in one request, and `parseNetworkData` merges the answer into the forward and
 * reverse maps, notifies the success listener and persists the result. The shared maps, host set
 * and query flag are touched inside `synchronized (this)` blocks.
 */
package com.netease.hearttouch.hthttpdns;

import android.content.Context;
import android.text.TextUtils;

import com.netease.hearttouch.hthttpdns.http.HttpEngine;
import com.netease.hearttouch.hthttpdns.http.HttpException;
import com.netease.hearttouch.hthttpdns.model.CacheStatus;
import com.netease.hearttouch.hthttpdns.model.DNSEntity;
import com.netease.hearttouch.hthttpdns.model.EncryptType;
import com.netease.hearttouch.hthttpdns.model.QueryErrorType;
import com.netease.hearttouch.hthttpdns.utils.CryptoUtil;
import com.netease.hearttouch.hthttpdns.utils.DomainValidator;
import com.netease.hearttouch.hthttpdns.utils.NetworkMonitor;
import com.netease.hearttouch.hthttpdns.utils.NetworkUtil;
import com.netease.hearttouch.hthttpdns.utils.OperatorSupplier;
import com.netease.hearttouch.hthttpdns.utils.RequestFailedListener;
import com.netease.hearttouch.hthttpdns.utils.ServerIpManager;
import com.netease.hearttouch.hthttpdns.utils.SpHelper;
import com.netease.hearttouch.hthttpdns.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HTHttpDNS {
    private static final String TAG = HTHttpDNS.class.getSimpleName();

    /**
     * Preference key under which the whole cache, serialized to JSON and encrypted, is stored and
     * later read back by `parseSpData`.
     */
    private static final String SP_DNS_KEY = "dns_cache";
    private static HTHttpDNS sInstance = null;
    /**
     * Set by `init`; `getInstance` refuses to build the singleton while this is null, and the
     * constructor needs it for `SpHelper`.
     */
    private static Context sContext = null;
    private static EncryptType sEncryptType = EncryptType.NONE;

    /**
     * Network type, as returned by `NetworkUtil.getNetworkType`, mapped to host name and then to
     * its entity, so each network keeps a separate set of answers.
     */
    private Map<String, Map<String, DNSEntity>> mDNSCacheMap = new HashMap<>();
    /**
     * Network type mapped to an IP and then to every cached entity that lists that IP. It is
     * rebuilt from the forward map by `constructReverseMap` and read by `getHostsByIp`.
     */
    private Map<String, Map<String, List<DNSEntity>>> mDNSCacheReverseMap = new HashMap<>();
    /**
     * Hosts sent with every query. Hosts are added here and never removed in this class, so each
     * refresh re-resolves all hosts seen so far.
     */
    private Set<String> mHosts = new HashSet<>();

    private RequestFailedListener mFailedListener;
    private RequestSuccessListener mSuccessListener;
    /**
     * Three threads are available, but the `mInQuery` check in `asyncUpdate` lets only one
     * `QueryRunnable` be queued or running at a time.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(3);
    private OperatorSupplier mOperatorSupplier;

    /**
     * When true, entries in EXPIRED status are still returned and a refresh is scheduled;
     * otherwise they are treated like a missing entry.
     */
    private boolean expiredIpEnable = false;
    private boolean mInQuery = false;
    /**
     * Together with `mLastFailedNetworkType`, this makes `doUpdate` skip queries for 300 seconds
     * after a failure on the same network type.
     */
    private long mLastFailedRequestTime = 0;
    private String mLastFailedNetworkType;
    private NetworkMonitor monitor;

    // used by aes encrypt type
    private String productId;
    /**
     * These three values must all be non-empty in AES mode, or `checkAES` throws when a query
     * starts.
     */
    private String aesKey;
    private String aesIv;

    public interface RequestSuccessListener {
        void onRequestSuccess(String requestId, Map<String, List<String>> dnsMap);
    }

    private HTHttpDNS() {
        SpHelper.init(sContext);
        // Loads the persisted cache before the instance is returned, so the first lookup can be
        // served without a network request.
        parseSpData();
    }

    private void addHost(String host) {
        // Invalid or null names are dropped silently, so they never reach a query.
        if (isDomainValid(host)) {
            synchronized (this) {
                mHosts.add(host);
            }
        }
    }

    private void addHosts(List<String> hosts) {
        if (hosts == null || hosts.isEmpty()) {
            return;
        }
        for (String host : hosts) {
            addHost(host);
        }
    }

    /**
     * 异步更新DSN的IP数据
     */
    private void asyncUpdate() {
        // The check and the set happen under one lock, so two concurrent callers cannot both
        // submit a runnable. `QueryRunnable` clears the flag in a `finally` block, even when
        // `doUpdate` throws, for example from `checkAES`.
        synchronized (this) {
            if (!mInQuery) {
                mInQuery = true;
                QueryRunnable updateRunnable = new QueryRunnable();
                mExecutorService.execute(updateRunnable);
            }
        }
    }

    private void checkAES() {
        if (sEncryptType.equals(EncryptType.AES) &&
                (TextUtils.isEmpty(productId) || TextUtils.isEmpty(aesKey) || TextUtils.isEmpty(aesIv))) {
            throw new RuntimeException("must init the AES before use...");
        }
    }

    private Map<String, List<DNSEntity>> constructReverseMap(Map<String, DNSEntity> dnsMap) {
        Map<String, List<DNSEntity>> reverseMap = new HashMap<>();
        for (String host : dnsMap.keySet()) {
            DNSEntity entity = dnsMap.get(host);
            for (String ip : entity.getIps()) {
                List<DNSEntity> list = reverseMap.get(ip);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(entity);
                reverseMap.put(ip, list);
            }
        }
        return reverseMap;
    }

    /**
     * Removes the entity only from the list for the given IP. Its other IPs still point to it,
     * because the entity stays cached for its remaining addresses.
     */
    private void deleteEntityFromReverseCache(String networkType, DNSEntity entity, String ip) {
        if (mDNSCacheReverseMap != null) {
            Map<String, List<DNSEntity>> dnsMap = mDNSCacheReverseMap.get(networkType);
            if (dnsMap != null) {
                List<DNSEntity> entities = dnsMap.get(ip);
                if (entities != null) {
                    entities.remove(entity);
                }
                dnsMap.put(ip, entities);
            }
        }
    }


    /**
     * All hosts go out in one request tagged with a fresh upper-case UUID, which is passed to both
     * listeners so callers can match their callbacks. An empty response only records the failure
     * time and network type. An exception also notifies the failure listener and advances
     * `ServerIpManager` to its next server. A `JSONException` thrown by `parseNetworkData` is
     * caught here as well and reported as a server error.
     */
    private void doQuery(Set<String> hosts) {
        checkAES();
        String host = StringUtil.concatHosts(hosts);

        String requestId = UUID.randomUUID().toString().toUpperCase();
        if (!TextUtils.isEmpty(host)) {
            try {
                String ip = ServerIpManager.getServerIp();
                String response = HttpEngine.doRequestPost(host, ip, getEncryptType(), requestId);
                if (!TextUtils.isEmpty(response)) {
                    parseNetworkData(ip, response, requestId);
                } else {
                    mLastFailedRequestTime = System.currentTimeMillis();
                    mLastFailedNetworkType = NetworkUtil.getNetworkType();
                }
            } catch (Exception e) {
                if (mFailedListener != null) {
                    QueryErrorType queryErrorType = getQueryErrorTypeFromException(e);
                    mFailedListener.onRequestFailed(requestId, hosts, queryErrorType, e);
                }
                mLastFailedRequestTime = System.currentTimeMillis();
                mLastFailedNetworkType = NetworkUtil.getNetworkType();
                ServerIpManager.next();
            }
        }
    }

    /**
     * 更新DNS数据函数
     */
    private void doUpdate() {
        // The network type is read once, so the cache lookup and the failure back-off below use
        // the same value.
        String networkType = NetworkUtil.getNetworkType();
        synchronized (this) {
            if (mDNSCacheMap.containsKey(networkType)) {
                Map<String, DNSEntity> dnsMap = mDNSCacheMap.get(networkType);
                // Re-adds every host already cached for this network, so a query refreshes those
                // entries along with newly requested hosts.
                addHosts(new ArrayList<>(dnsMap.keySet()));
            }

            if (mHosts.isEmpty()) {
                return;
            }
        }

        // An empty network type is treated as having no network, so no request is attempted.
        if (TextUtils.equals(networkType, "")) {
            return;
        }

        // Back-off example: a failure at 1,000,000 ms on network type T makes every call on T
        // return early until 1,300,000 ms. A different network type skips the wait at once.
        if (mLastFailedNetworkType != null && mLastFailedNetworkType.equals(networkType)) {
            if (System.currentTimeMillis() < (mLastFailedRequestTime + 300 * 1000)) {
                return;
            }
        }

        Set<String> hosts;
        synchronized (this) {
            // The host set is copied under the lock, so `doQuery` works on a fixed snapshot while
            // other threads keep adding hosts.
            hosts = new HashSet<>(mHosts);
        }
        doQuery(hosts);
    }

    public static EncryptType getEncryptType() {
        return sEncryptType;
    }

    /**
     * sContext must be set by init first. Double-checked creation; the monitor is started once,
     * under the class lock, before the instance is published.
     */
    public static HTHttpDNS getInstance() {
        if (sContext == null) {
            throw new RuntimeException("must init the HTHttpDNS before use...");
        } else {
            if (sInstance == null) {
                synchronized (HTHttpDNS.class) {
                    if (sInstance == null) {
                        HTHttpDNS instance = new HTHttpDNS();
                        instance.startNetworkMonitor();
                        sInstance = instance;
                    }
                }
            }
            return sInstance;
        }
    }

    /**
     * Maps a query exception to an error category. `IOException` becomes a network error,
     * `HttpException` and `JSONException` become server errors, and anything else is unknown.
     */
    private QueryErrorType getQueryErrorTypeFromException(Exception e) {
        if (e instanceof IOException) {
            return QueryErrorType.NDQueryIPErrorNetwork;
        } else if (e instanceof HttpException) {
            return QueryErrorType.NDQueryIPErrorServerError;
        } else if (e instanceof JSONException) {
            return QueryErrorType.NDQueryIPErrorServerError;
        }
        return QueryErrorType.NDQueryIPErrorUnknown;
    }

    public static List<String> getServerIps() {
        return ServerIpManager.getServerIps();
    }

    /**
     * Keeps the application context rather than the one passed in. A null context leaves
     * `sContext` unchanged, but the encryption type is set in either case.
     */
    public static void init(Context context, EncryptType encryptType) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
        sEncryptType = encryptType;
    }

    private boolean isDomainValid(String hostname) {
        if (hostname != null) {
            return DomainValidator.getInstance().isValid(hostname);
        }
        return false;
    }

    /**
     * 设置解析失败的监听函数
     */
    public void setRequestFailedListener(RequestFailedListener failedListener) {
        mFailedListener = failedListener;
    }

    /**
     * 设置解析成功的监听函数
     */
    public void setRequestSuccessListener(RequestSuccessListener successListener) {
        mSuccessListener = successListener;
    }

    /**
     * 从SP中解析数据到缓存
     */
    private void parseSpData() {
        // If the stored text cannot be decrypted, it is overwritten with the serialization of the
        // current in-memory map, which is still empty while the constructor runs.
        String cached = SpHelper.getInstance().getString(SP_DNS_KEY);
        String networkCache;
        if (TextUtils.isEmpty(cached)) {
            return;
        }

        try {
            networkCache = CryptoUtil.getInstance().decryptText(cached);
        } catch (CryptoUtil.CryptoException e) {
            String jsonString;
            synchronized (this) {
                jsonString = StringUtil.dnsMapToJsonString(mDNSCacheMap);
            }
            saveCacheToSp(jsonString);
            return;
        }

        try {
            JSONObject networkDnsJson = new JSONObject(networkCache);
            Iterator<String> networkIterator = networkDnsJson.keys();

            Map<String, Map<String, DNSEntity>> networkDnsMap = new HashMap<>();
            while (networkIterator.hasNext()) {
                String networkType = networkIterator.next();

                // Each network's value is itself a JSON string of host-to-entity pairs, so it is
                // parsed a second time.
                JSONObject dnsJson = new JSONObject(networkDnsJson.getString(networkType));
                Iterator<String> iterator = dnsJson.keys();

                Map<String, DNSEntity> enMap = new HashMap<>();
                while (iterator.hasNext()) {
                    String hostname = iterator.next();
                    // Hostnames that fail validation are skipped, and entities that
                    // `DNSEntity.fromJsonString` returns as null are dropped.
                    if (!DomainValidator.getInstance().isValid(hostname)) {
                        continue;
                    }

                    DNSEntity dnsEntity = DNSEntity.fromJsonString(dnsJson.getString(hostname));
                    if (dnsEntity != null) {
                        enMap.put(hostname, dnsEntity);
                    }
                }

                networkDnsMap.put(networkType, enMap);
            }
            // The shared maps are touched only after the whole payload has parsed. A
            // `JSONException` anywhere therefore leaves the cache as it was, because the exception
            // is swallowed below.
            if (!networkDnsMap.isEmpty()) {
                Map<String, Map<String, List<DNSEntity>>> networkDnsReverseMap = new HashMap<>();
                synchronized (this) {
                    for (String networkType : networkDnsMap.keySet()) {
                        Map<String, DNSEntity> dnsEntityMap = networkDnsMap.get(networkType);
                        mDNSCacheMap.put(networkType, dnsEntityMap);
                        Map<String, List<DNSEntity>> reverseMap = constructReverseMap(dnsEntityMap);
                        networkDnsReverseMap.put(networkType, reverseMap);
                    }
                    mDNSCacheReverseMap = networkDnsReverseMap;
                }
            }
        } catch (JSONException e) {}
    }

    /**
     * Stores the encrypted JSON. An empty string or an encryption failure stores null under the
     * key instead.
     */
    private void saveCacheToSp(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                String encryptText = CryptoUtil.getInstance().encryptText(jsonString);
                SpHelper.getInstance().putString(SP_DNS_KEY, encryptText);
                return;
            } catch (CryptoUtil.CryptoException e) {}
        }
        SpHelper.getInstance().putString(SP_DNS_KEY, null);
    }

    private void startNetworkMonitor() {
        monitor = new NetworkMonitor();
        monitor.start(sContext);
    }

    /**
     * 检查当前网络DNS是否在缓存里面，如果不在，需要马上更新
     */
    public void checkCache() {
        // Decides whether the current network needs a refresh. The `"mobile_cellphone"` type
        // always refreshes. A `wifi_` type not yet cached drops the first other cached `wifi_`
        // entry and refreshes; refresh is set in that branch only when such an entry existed. Any
        // other type refreshes when it has no entry. The `break` right after the removal also ends
        // the key-set iteration before the modified map is iterated again.
        String networkType = NetworkUtil.getNetworkType();
        String cacheJson = null;

        boolean refresh = false;

        synchronized (this) {
            if (networkType.equals("mobile_cellphone")) {
                refresh = true;
            } else if (networkType.startsWith("wifi_")) {
                if (!mDNSCacheMap.keySet().contains(networkType)) {
                    for (String networkTypeKey : mDNSCacheMap.keySet()) {
                        if (networkTypeKey.startsWith("wifi_")) {
                            mDNSCacheMap.remove(networkTypeKey);
                            mDNSCacheReverseMap.remove(networkTypeKey);
                            cacheJson = StringUtil.dnsMapToJsonString(mDNSCacheMap);
                            refresh = true;
                            break;
                        }
                    }
                }
            } else {
                if (!mDNSCacheMap.containsKey(networkType)) {
                    refresh = true;
                }
            }
        }

        if (refresh) {
            asyncUpdate();
        }
        // The preference write happens after the lock is released, using the JSON captured inside
        // it.
        if (cacheJson != null) {
            saveCacheToSp(cacheJson);
        }
    }

    /**
     * 清除 DNS 缓存数据
     */
    public void clearCache() {
        // Empties both maps for every network type and persists the empty state.
        String jsonString;
        synchronized (this) {
            mDNSCacheMap.clear();
            mDNSCacheReverseMap.clear();
            jsonString = StringUtil.dnsMapToJsonString(mDNSCacheMap);
        }
        saveCacheToSp(jsonString);
    }

    /**
     * 删除指定域名的 IP
     */
    public void deleteFromCache(String host, String ip) {
        // Works only on the current network's entry. The JSON is saved and the reverse index
        // updated only when `removeIp` reports that it removed the address.
        String networkType = NetworkUtil.getNetworkType();
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(ip)) {
            String jsonString = null;
            synchronized (this) {
                if (mDNSCacheMap.containsKey(networkType)) {
                    Map<String, DNSEntity> dnsMap = mDNSCacheMap.get(networkType);
                    DNSEntity dnsEntity = dnsMap.get(host);
                    if (dnsEntity != null && dnsEntity.removeIp(ip)) {
                        jsonString = StringUtil.dnsMapToJsonString(mDNSCacheMap);
                        deleteEntityFromReverseCache(networkType, dnsEntity, ip);
                    }
                }
            }
            if (jsonString != null) {
                saveCacheToSp(jsonString);
            }
        }
    }

    // 强制异步更新所有DNS记录
    public void forceUpdate() {
        asyncUpdate();
    }

    public String getAesIv() {
        return aesIv;
    }

    public String getAesKey() {
        return aesKey;
    }

    public DNSEntity getEntityFromCache(String host) {
        String networkType = NetworkUtil.getNetworkType();

        if (TextUtils.isEmpty(host)) {
            return null;
        }
        // An empty network type means no cache bucket applies, so null is returned.
        if (TextUtils.equals(networkType, "")) {
            return null;
        }

        DNSEntity dnsEntity = null;
        synchronized (this) {
            if (mDNSCacheMap.containsKey(networkType)) {
                Map<String, DNSEntity> dnsMap = mDNSCacheMap.get(networkType);
                if (dnsMap != null) {
                    if (dnsMap.containsKey(host)) {
                        dnsEntity = dnsMap.get(host);
                    }
                }
            }
        }
        return dnsEntity;
    }

    // ip -> [entity1, entity2, ...]
    public List<String> getHostsByIp(String ip) {
        if (TextUtils.isEmpty(ip) || mDNSCacheReverseMap == null) {
            return null;
        }

        List<String> hosts = new ArrayList<>();
        String networkType = NetworkUtil.getNetworkType();
        synchronized (this) {
            Map<String, List<DNSEntity>> reverseMap = mDNSCacheReverseMap.get(networkType);
            if (reverseMap != null) {
                List<DNSEntity> entities = reverseMap.get(ip);
                if (entities != null && !entities.isEmpty()) {
                    for (DNSEntity entity : entities) {
                        switch (entity.getStatus()) {
                            case EXPIRING:
                            case CACHED: {
                                hosts.add(entity.getHost());
                                break;
                            }
                            case EXPIRED: {
                                if (expiredIpEnable) {
                                    hosts.add(entity.getHost());
                                }
                                break;
                            }
                        }
                    }
                }
            }
            return hosts;
        }
    }

    /**
     * 通过域名获取对应的IP （同步方法，可能会发起网络请求）
     */
    public String getIpByHost(String host) {
        // Returns the first address from `getIpListByHost`, so it may block on a network query in
        // the same way.
        if (!TextUtils.isEmpty(host)) {
            List<String> ips = getIpListByHost(host);
            if (ips != null && !ips.isEmpty()) {
                return ips.get(0);
            }
        }

        return null;
    }

    /**
     * 通过域名获取对应的IP （异步方法）
     */
    public String getIpByHostAsync(String host) {
        if (!TextUtils.isEmpty(host)) {
            List<String> ips = getIpListByHostAsync(host);
            if (ips != null && !ips.isEmpty()) {
                return ips.get(0);
            }
        }

        return null;
    }

    /**
     * 通过域名列表获取对应的IP列表 （同步方法，可能会发起网络请求）
     */
    public List<String> getIpByHosts(List<String> hosts) {
        // All hosts are registered before the first lookup, so a blocking `doUpdate` triggered by
        // the first host already queries the whole list.
        if (hosts == null || hosts.size() == 0) {
            return null;
        }

        addHosts(hosts);
        List<String> result = new ArrayList<>();
        for (String host : hosts) {
            result.add(getIpByHost(host));
        }

        return result;
    }

    /**
     * 通过域名列表获取对应的IP列表 （异步方法）
     */
    public List<String> getIpByHostsAsync(List<String> hosts) {
        if (hosts == null || hosts.size() == 0) {
            return null;
        }

        // Registers every host first so the single scheduled query covers the whole list. The
        // result keeps input order and holds null for hosts with no usable entry.
        addHosts(hosts);
        List<String> result = new ArrayList<>();
        for (String host : hosts) {
            result.add(getIpByHostAsync(host));
        }

        return result;
    }

    /**
     * 获取host对应的IP列表（同步方法，可能会发起网络请求）
     */
    public List<String> getIpListByHost(String host) {
        // Invalid names return null without touching the cache or host set. Otherwise the host is
        // registered so any query includes it.
        if (!isDomainValid(host)) {
            return null;
        }

        List<String> ips = null;
        addHost(host);

        DNSEntity dnsEntity = getEntityFromCache(host);
        CacheStatus cacheStatus = (dnsEntity != null) ? dnsEntity.getStatus() : CacheStatus.NOCACHE;
        // CACHED returns the cached IPs as they are. EXPIRING returns them and schedules a
        // background refresh. EXPIRED returns them only when `expiredIpEnable` is true; otherwise
        // it falls through to NOCACHE.
        switch (cacheStatus) {
            case CACHED: {
                ips = dnsEntity.getIpsWrap();
                break;
            }
            case EXPIRING: {
                ips = dnsEntity.getIpsWrap();
                asyncUpdate();
                break;
            }
            case EXPIRED: {
                if (expiredIpEnable) {
                    ips = dnsEntity.getIpsWrap();
                    asyncUpdate();
                    break;
                }
            }
            case NOCACHE: {
                /*
                 * There are two cases: 1. there is no cached domain; 2. there is cached domain, but
                 * it is expired and "expiredIpEnable" flag is false;
                 */
                doUpdate();
                dnsEntity = getEntityFromCache(host);
                if (dnsEntity != null) {
                    ips = dnsEntity.getIpsWrap();
                }
                break;
            }
        }

        return ips;
    }

    /**
     * 获取 host 对应的 IP 列表（异步方法）
     */
    public List<String> getIpListByHostAsync(String host) {
        // Never blocks. Whatever the cache holds now is returned, and a background query is
        // scheduled for every status except CACHED.
        if (!isDomainValid(host)) {
            return null;
        }

        List<String> ips = null;
        addHost(host);

        DNSEntity dnsEntity = getEntityFromCache(host);
        CacheStatus cacheStatus = (dnsEntity != null) ? dnsEntity.getStatus() : CacheStatus.NOCACHE;
        switch (cacheStatus) {
            case CACHED: {
                ips = dnsEntity.getIpsWrap();
                break;
            }
            // EXPIRING has no `break`, so it keeps the cached IPs and falls into the NOCACHE case
            // to schedule the refresh.
            case EXPIRING: {
                ips = dnsEntity.getIpsWrap();
            }
            // A missing entry returns null right away; the answer becomes available only after the
            // scheduled query completes.
            case NOCACHE: {
                asyncUpdate();
                break;
            }
            case EXPIRED: {
                ips = expiredIpEnable ? dnsEntity.getIpsWrap() : null;
                asyncUpdate();
                break;
            }
        }

        return ips;
    }

    /**
     * 获取host列表对应的IP列表 （同步方法，可能会发起网络请求）
     */
    public Map<String, List<String>> getIpListByHosts(List<String> hosts) {
        // The result is keyed by host, so a duplicate in the input collapses into one entry. A
        // value is null where no IPs could be obtained.
        if (hosts == null || hosts.size() == 0) {
            return null;
        }

        addHosts(hosts);
        Map<String, List<String>> result = new HashMap<>();
        for (String host : hosts) {
            result.put(host, getIpListByHost(host));
        }

        return result;
    }

    /**
     * 获取host列表对应的IP列表 （异步方法）
     */
    public Map<String, List<String>> getIpListByHostsAsync(List<String> hosts) {
        if (hosts == null || hosts.size() == 0) {
            return null;
        }

        addHosts(hosts);
        Map<String, List<String>> result = new HashMap<>();
        for (String host : hosts) {
            result.put(host, getIpListByHostAsync(host));
        }

        return result;
    }

    public OperatorSupplier getOperatorSupplier() {
        return mOperatorSupplier;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * 获取请求失败函数的监听器
     */
    public RequestFailedListener getRequestFailedListener() {
        return mFailedListener;
    }

    /**
     * 获取请求成功函数的监听器
     */
    public RequestSuccessListener getRequestSuccessListener() {
        return mSuccessListener;
    }

    /**
     * In AES mode this must be called before any query, because `checkAES` rejects empty values.
     */
    public void initAES(String productId, String aesKey, String aesIv) {
        this.productId = productId;
        this.aesKey = aesKey;
        this.aesIv = aesIv;
    }

    /**
     * 解析从网络请求得到的域名解析数据
     */
    public void parseNetworkData(String serverIp, String networkData, String requestId) throws JSONException {
        // Results are filed under the network type current at parse time. `getJSONArray` throws
        // when the `"dns"` field is missing, and `doQuery` turns that into a failure callback.
        String networkType = NetworkUtil.getNetworkType();
        if (TextUtils.isEmpty(networkData)) {
            return;
        }

        JSONObject networkDataObject = new JSONObject(networkData);
        JSONArray dataArray = networkDataObject.getJSONArray("dns");
        if (dataArray.length() == 0) {
            return;
        }

        Map<String, DNSEntity> recordMap = new HashMap<>();
        for (int i = 0; i < dataArray.length(); ++i) {
            DNSEntity dnsEntity = DNSEntity.fromJsonObject(dataArray.getJSONObject(i));
            if (dnsEntity != null) {
                dnsEntity.setDnsServerIp(serverIp);
                recordMap.put(dnsEntity.getHost(), dnsEntity);
            }
        }

        String cacheJson;
        Map<String, List<String>> hostIpHashMap = new HashMap<>();
        synchronized (this) {
            // New entries replace existing ones for the same host, and other hosts cached on this
            // network are kept. The map then becomes `recordMap`, so the reverse index and
            // listener data cover all cached hosts for this network.
            if (mDNSCacheMap.containsKey(networkType)) {
                Map<String, DNSEntity> dnsMap = mDNSCacheMap.get(networkType);
                for (String host : recordMap.keySet()) {
                    dnsMap.put(host, recordMap.get(host));
                }
                recordMap = dnsMap;
            }

            mDNSCacheMap.put(networkType, recordMap);

            Map<String, List<DNSEntity>> reverseMap = constructReverseMap(recordMap);
            if (mDNSCacheReverseMap == null) {
                mDNSCacheReverseMap = new HashMap<>();
            }
            // The reverse index for this network is rebuilt from scratch rather than patched,
            // which keeps it consistent with the merged forward map.
            mDNSCacheReverseMap.put(networkType, reverseMap);

            cacheJson = StringUtil.dnsMapToJsonString(mDNSCacheMap);

            for (String host : recordMap.keySet()) {
                hostIpHashMap.put(host, recordMap.get(host).getIps());
            }
        }

        // The listener runs outside the lock and receives every host cached for this network, not
        // only the hosts in this response.
        if (mSuccessListener != null) {
            mSuccessListener.onRequestSuccess(requestId, hostIpHashMap);
        }
        if (cacheJson != null) {
            saveCacheToSp(cacheJson);
        }
    }

    /**
     * Folds EXPIRING into CACHED, because those IPs are still served. A missing entry, an empty
     * host or an empty network type all report NOCACHE.
     */
    public CacheStatus queryCacheStatusByHost(String host) {
        CacheStatus result = CacheStatus.NOCACHE;
        DNSEntity entity = getEntityFromCache(host);
        if (entity != null) {
            CacheStatus status = entity.getStatus();
            switch (status) {
                case CACHED:
                case EXPIRING:
                    result = CacheStatus.CACHED;
                    break;
                case EXPIRED:
                    result = CacheStatus.EXPIRED;
                    break;
            }
        }
        return result;
    }

    public Map<String, CacheStatus> queryCacheStatusByHosts(List<String> hosts) {
        if (hosts == null || hosts.size() == 0) {
            return null;
        }

        Map<String, CacheStatus> result = new HashMap<>();
        for (String host : hosts) {
            result.put(host, queryCacheStatusByHost(host));
        }

        return result;
    }

    /**
     * Read by the synchronous and asynchronous lookups and by `getHostsByIp`.
     */
    public void setExpiredIpEnable(boolean enable) {
        expiredIpEnable = enable;
    }

    public void setOperatorSupplier(OperatorSupplier operatorSupplier) {
        mOperatorSupplier = operatorSupplier;
    }

    /**
     * 设置默认预解析域名列表
     */
    public void setPreResolveHosts(List<String> hosts) {
        // Invalid names are filtered out. If any valid host remains, one background query is
        // scheduled, covering these hosts along with all previously tracked ones.
        List<String> validHosts = new ArrayList<>();
        if (hosts != null && !hosts.isEmpty()) {
            for (String host : hosts) {
                if (isDomainValid(host)) {
                    validHosts.add(host);
                }
            }
        }

        if (validHosts.size() > 0) {
            this.addHosts(validHosts);
            this.asyncUpdate();
        }
    }

    /**
     * 设置默认主备域名
     */
    public void setServer(String mainServer) {
        ServerIpManager.setServer(mainServer);
    }

    public void setServer(String mainServer, String backupServer) {
        ServerIpManager.setServer(mainServer, backupServer);
    }

    @Deprecated
    public void setServerIp(String serverIp) {
        setServer(serverIp);
    }

    public void stop() {
        // The monitor is created in `getInstance` before the singleton is published, so it exists
        // for any instance obtained there.
        this.monitor.stop();
    }

    /**
     * Background task submitted by `asyncUpdate`. It always clears `mInQuery`, so a failed run
     * does not block later scheduling.
     */
    private class QueryRunnable implements Runnable {

        @Override
        public void run() {
            try {
                doUpdate();
            } finally {
                synchronized (HTHttpDNS.this) {
                    mInQuery = false;
                }
            }
        }
    }
}
