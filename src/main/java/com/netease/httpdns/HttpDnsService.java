/*
 * Resolves host names to IP addresses through an HTTP DNS server, keeping results in an in-memory
 * cache and a database copy, and falling back to the system resolver when the server gives
 * nothing. A single shared instance is set up by init, which loads cached domain data, the session
 * ID and the server addresses from the database, warms the hot-name list and refreshes the server
 * list when needed. Lookups check the whitelist, then the cache, then send one batched server
 * request (HTTPS first, then HTTP) whose answers are written to both caches. updateCached
 * re-resolves the domains that DNSConfig selects when the network type changes.
 */
package com.netease.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.netease.httpdns.cache.DNSCacheHelper;
import com.netease.httpdns.cache.ICustomerSp;
import com.netease.httpdns.cache.SharedPreferenceProxy;
import com.netease.httpdns.cache.SharedPreferencesHelper;
import com.netease.httpdns.configuration.DNSConfig;
import com.netease.httpdns.configuration.DnsOptions;
import com.netease.httpdns.configuration.ThreadPool;
import com.netease.httpdns.http.HttpUtil;
import com.netease.httpdns.http.RequestManager;
import com.netease.httpdns.listener.MultHttpDnsListener;
import com.netease.httpdns.listener.RequestStatusListener;
import com.netease.httpdns.listener.SingleHttpDnsListener;
import com.netease.httpdns.log.DNSLog;
import com.netease.httpdns.module.DomainInfo;
import com.netease.httpdns.module.NAHttpEntity;
import com.netease.httpdns.module.ServerAddress;
import com.netease.httpdns.score.ScoreSort;
import com.netease.httpdns.util.MD5Util;
import com.netease.httpdns.util.NAPhoneUtil;
import com.netease.httpdns.util.NetworkMonitor;
import com.netease.httpdns.util.NetworkUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * httpdns 实现类
 **/
public class HttpDnsService {
    /**
     * Created on first use by getInstance, which checks it again inside the class lock so that
     * racing threads build only one instance.
     */
    private  static    HttpDnsService  instance;
    /**
     * Application context set by init; while it is null, setServerListCache and setDomainCache
     * update only memory and skip the database.
     */
    private  Context  context;
    private static final String HTTP = "http://" ;
    private static final String HTTPS = "https://" ;

    /**
     * Static, so only the first updateCached call that sees a non-empty network type just records
     * that type as the baseline and triggers no refresh.
     */
    private static boolean  isFirstStart = true;
    /**
     * server list refresh gap
     */
    private final static long REFRESH_TIME_GAP = 6 * 60 * 60 * 1000;
    private static final String SDK_VERSION = "v1.2.1";
    private static final String X_SDK_VERSION = "X-SDK-VERSION";
    private static final String X_SESSION_ID = "X-SESSION-ID";
    /**
     * Sent as the session header whenever mSessionID is empty, for example before any session ID
     * has been stored.
     */
    private static final String SESSION_ERROR = "getSessionError";
    /**
     * Loaded from the database in init and regenerated after every server-list request attempt; it
     * is written back to the database only when a server list parses successfully.
     */
    private String mSessionID = "";
    /**
     * Initial capacity for the host-to-IPs map passed to the status listener and for the set built
     * by getDomainFromIp.
     */
    private static final int LIST_INIT_COUNT = 8;
    private static final String SERVER_LIST_PATH = "/httpdns/v2/s";//服务列表地址信息拼接
    /**
     * getDnsRequestUrl puts the comma-joined domain names directly after this fragment.
     */
    private static final String D_DOMAIN = "/httpdns/v2/d?domain=";//服务地址信息拼接
    private static final String VERSION = "?v=";
    private static final String FREE = "&free=on";
    private static final String SCOPE = "&scope=";
    /**
     * Replaced only by non-null values; getOptions creates default options if none were ever set.
     */
    private DnsOptions  options;
    /**
     * Passed to every server request and told about each resolve response;
     * removeRequestStatusListener sets it back to null.
     */
    private RequestStatusListener listener;
    /**
     * 监听网络状态
     */
    private NetworkMonitor  monitor;
    /**
     * 上次网络变化networkType
     */
    private String preNetworkType;
   private HttpDnsService(){}
    public static HttpDnsService getInstance() {
        if (instance == null) {
            synchronized (HttpDnsService.class) {
                if (instance == null) {
                    instance = new HttpDnsService();
                }
            }
        }
        return instance;
    }
    public Context getContext() {
        return context;
    }
    /**
     * Does nothing when the network type is empty or equal to the last one recorded. Otherwise,
     * after the first-start case, it asks DNSConfig which domains to update for the switch from
     * the old type to the new one and resolves them on the thread pool.
     */
    public void updateCached(){
        final String networkType = NetworkUtil.getNetworkType();
        if(TextUtils.isEmpty(networkType)||networkType.equals(preNetworkType)){
            return;
        }
        if(isFirstStart){
            isFirstStart = false;
            preNetworkType = networkType;
            return;
        }
       DNSLog.i("networkType : "+networkType +"  preNetworkType : "+preNetworkType);
        // The list is built on the calling thread while preNetworkType still holds the old type;
        // the field is overwritten only after the task has been scheduled.
        final List<String> domainList = DNSConfig.updateWhenNetworkChange(networkType,preNetworkType,options);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                handlerMultiHttpDNS(domainList);
            }
        });
        preNetworkType = networkType;
    }
    public void init(Context context){
       init(context, DnsOptions.Builder.createSimpler());
    }
    /**
     * A null context makes this a no-op. The order matters: the custom preferences store is
     * installed before refreshServerList reads preferences, the database is set up before it is
     * queried, the cache is filled before preLoadDomain checks it, and the session ID is loaded
     * before any request header uses it.
     */
    public void init(Context context, DnsOptions options) {
        if(context==null){
            return;
        }
        this.context = context.getApplicationContext();
        if(options!=null){
            this.options = options;
        }else {
            this.options = DnsOptions.Builder.createSimpler();
        }
        //替换默认customer sp
        ICustomerSp sp = this.options.getSp();
        if(sp!=null){
            SharedPreferenceProxy.setCustomerSp(sp);
        }
        // Score sorting is set up only when no custom sort is given and scoring is turned on.
        if (this.options.getCustomSort() == null && this.options.isOpenScore()) {
            ScoreSort.getInstance().init(context);
        }
        monitor = new NetworkMonitor();
        monitor.start(context);

        //init DB
        DNSCacheHelper.init(context);
        // The nested map from the database becomes DNSConfig's in-memory domain cache, so lookups
        // made right after init can be answered without a request.
        Map<String, Map<String, DomainInfo>> dns =  DNSCacheHelper.getInstance().queryAllDomainInfo();
        DNSConfig.setDomainInfoCache(dns);
        mSessionID = DNSCacheHelper.getInstance().querySessionID();
        // Server addresses from the database are used until a fresh list arrives from
        // refreshServerList.
        DNSConfig.refreshServerAddresses(DNSCacheHelper.getInstance().queryServerData());
        // Both calls only schedule work on the thread pool, so init returns without waiting for
        // any network traffic.
        preLoadDomain();
        refreshServerList();

    }
    /**
     * <p>获取域名对应的IP,同步请求</p>
     * <p>使用异步方式获取ip时,先在本地缓存中查询是否存在IP,如果本地缓存没有IP,则向服务器请求获取IP</p>
     *
     * @param domain  域名
     * @return IP Or Null
     */
    public String getSingleIpBySync(String domain) {
        // Blocks the caller on cache checks, a possible server request and a possible system
        // lookup; returns the first address or null.
        return getDomainServerIp(domain, null);
    }

    /**
     * <p>获取域名对应的IP</p>
     * <p>使用异步方式获取ip时,先在本地缓存中查询是否存在IP,如果本地缓存没有IP,则向服务器请求获取IP</p>
     *
     * @param domain 域名
     * @return IP Or Null
     */
    public String getSingleIpByAsync(final String domain, SingleHttpDnsListener listener) {
        // The immediate answer is the first cached IP, or null when nothing usable is cached. In
        // every case a full resolution still runs in the background and reports to the listener.
        final String modifyDomainStr = modifyDomain(domain);
        List<String> ips = getIpFromCache(modifyDomainStr);
        String ip = null;
        if (ips != null && ips.size() > 0) {
            ip = ips.get(0);
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getDomainServerIp(domain,listener);
            }
        });
        return ip;
    }
    /**
     * Takes the first address from the resolved list and calls onIpParsed only when that list is
     * non-empty; otherwise it tries the system resolver and returns its first address without a
     * listener call.
     */
    private String getDomainServerIp(String domain,SingleHttpDnsListener listener){
        List<String> ips = getDomainServerIpList(domain,listener);
        //获取domain对应的ip,如果为获取到使用本地DNS解析
        String ip ;
        if (ips == null || ips.size() == 0) {
            List<String> localDomainIp = getLocalDomainIp(domain);
            if (localDomainIp != null && localDomainIp.size() > 0) {
                ip = localDomainIp.get(0);
            } else {
                ip = null;
            }
        }else {
            ip = ips.get(0);
            if(listener!=null){
                listener.onIpParsed(ip);
            }
        }
       return ip;
    }
    /**
     * <p>获取域名对应的IP列表,同步请求</p>
     * <p>使用异步方式获取ip时,先在本地缓存中查询是否存在IP,如果本地缓存没有IP,则向服务器请求获取IP</p>
     * @param domain 域名
     * @return IP Or Null
     */
    public List<String> getIpListBySync(String domain) {
        // Blocking form of getIpListByAsync with no listener; the result may come from the cache,
        // the server or the system resolver.
        return getDomainServerIpList(domain,null);
    }

    /**
     * <p>获取域名对应的IP列表</p>
     * <p>使用异步方式获取ip列表时,先在本地缓存中查询是否存在IP列表,如果没有则向服务器请求</p>
     *
     * @param domain 域名
     * @return IP Or Null
     */
    public List<String> getIpListByAsync(final String domain, final SingleHttpDnsListener listener) {       //1.先获取缓存ip信息
        // Returns the cached list even if it has expired, and looks up the domain exactly as
        // given, with no scheme removed. A full resolution always runs in the background and
        // reports to the listener.
        DomainInfo domainInfo = DNSConfig.getDomainInfoFromCache(domain);
        List<String> list = null;
        if (domainInfo != null) {
            list = domainInfo.getIps();
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getDomainServerIpList(domain, listener);
            }
        });
        return list;
    }
    /**
     * Blocking batch lookup; see getMultDomainIpList for how the result list is ordered.
     */
    public List<DomainInfo> getMultIpsWithSync(List<String> domainList) {
        return getMultDomainIpList(domainList, null);
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns the cached entries it finds,
     * expired ones included and missing ones left out, then resolves the whole list in the
     * background and passes the complete result to the listener.
     */
    public List<DomainInfo> getMultIpsWithAsync(final List<String> domainList, final MultHttpDnsListener listener) {
        if (domainList == null || domainList.size() == 0) {
            return null;
        }
        List<DomainInfo> domainIpInfos = new ArrayList<DomainInfo>();
        
        int tempSize = 0;
        tempSize = domainList.size();
        for (int index = 0; index < tempSize; index++) {
            String temp = domainList.get(index);
            DomainInfo domainInfo = DNSConfig.getDomainInfoFromCache(modifyDomain(temp));
            if (domainInfo != null) {
                domainIpInfos.add(domainInfo);
            }
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getMultDomainIpList(domainList, listener);
            }
        });
        return domainIpInfos;
    }

    /**
     * 清除HttpDNS域名缓存----仅仅清除域名缓存
     */
    public void clearDNSCache() {
        // Clears domain entries in memory first and then in the database; server addresses and the
        // session ID stay.
        DNSConfig.clearDomainCache();
        //清除数据库中数据
        DNSCacheHelper.getInstance().clearIpCache();
    }

    /**
     * 清除dnsServer缓存
     */
    public void clearServerCache() {
        // Clears server addresses in memory and in the database; domain entries stay.
        DNSConfig.clearServerAddress();
        DNSCacheHelper.getInstance().clearServerCache();
    }

    /**
     * Takes effect on the next use of options; the preferences proxy, scoring and monitor set up
     * in init are not redone.
     */
    public void setOptions(DnsOptions options) {
        if (options != null) {
            this.options = options;
        }
    }
    public DnsOptions getOptions(){
        if(options==null){
            options = DnsOptions.Builder.createSimpler();
        }
        return options;
    }

    private String modifyDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            domain = null;
        } else {
            if (domain.contains(HTTP)) {
                domain = domain.replace(HTTP, "");
            }
            if (domain.contains(HTTPS)) {
                domain = domain.replace(HTTPS, "");
            }
        }
        return domain;
    }

    /**
     * Uses the platform resolver, keeping its order. Returns null when the host is unknown or has
     * no addresses, so callers must check for null as well as for empty.
     */
    private List<String> getLocalDomainIp(String domain) {
        InetAddress[] addresses = null;
        try {
            // Blocking name lookup on the calling thread.
            addresses = InetAddress.getAllByName(domain);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        if (addresses == null || addresses.length == 0) {
            return null;
        }
        List<String> addressList;
        int len = addresses.length;
        addressList = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            addressList.add(addresses[i].getHostAddress());
        }
        return addressList;
    }

    /**
     * 单个域名解析接口
     *
     * @param domain 待解析的域名
     */
    private List<String> getDomainServerIpList(String domain, SingleHttpDnsListener listener) {
        List<String> addressList;
        String modifyDomainStr = modifyDomain(domain);
        if (DNSConfig.isDomainInWhiteList(domain)) {
            DNSLog.i(">>>>>>>>>> domain " + modifyDomainStr + " is in DomainInWhiteList");
            addressList = getLocalDomainIp(modifyDomainStr);
        } else {
            //根据modifyDomainStr获取域名相应的IP地址---如果没请求过则addressList为空
            addressList = getIpFromCache(modifyDomainStr);
            if (addressList == null || addressList.size() == 0) {
                DNSLog.i(">>>>>>>>>> domain : " + domain + " has no cache");
                List<String> domainList = new ArrayList<String>();
                domainList.add(modifyDomainStr);
                //向服务器发送请求用来获取IP地址数据
                List<DomainInfo> ipInfoList = getMultDomainIpList(domainList, null);
                if (ipInfoList != null && ipInfoList.size() > 0) {
                    DomainInfo domainInfo = ipInfoList.get(0);
                    if (domainInfo != null) {
                        addressList = domainInfo.getIps();
                    }
                }
            }
            if (addressList == null || addressList.size() == 0) {
                DNSLog.e(">>>>>>>>>> domain : " + domain + " request failed !");
                addressList = getLocalDomainIp(modifyDomainStr);
            }
            if(listener!=null){
                listener.onIpsParsed(addressList);
            }
        }
        return addressList;
    }

    //lazy load
    private List<String> getIpFromCache(final String domain) {
        List<String> ips = null;
        DomainInfo domainInfo = DNSConfig.getDomainInfoFromCache(domain);//客户端缓存的
        if (domainInfo != null && domainInfo.getIps() != null && domainInfo.getIps().size() != 0) {
            boolean isExpires = domainInfo.isCacheExpires();
            DNSLog.i("getIpFromCache isExpires : " + isExpires);
            if (isExpires) {
                if (options.isUseLazyLoad()) {
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            List<String> domainList = new ArrayList<String>();
                            domainList.add(domain);
                            getMultDomainIpList(domainList, null);
                        }
                    });
                    ips = domainInfo.getIps();
                }
            } else {
                ips = domainInfo.getIps();
            }
        }
        return ips;
    }

    /**
     * <p>服务端拉取最新配置信息</>
     */
    private void refreshServerList() {
        //超过6个小时,刷新hostTable
        long timestamp = SharedPreferencesHelper.getLong(context, "wangguanbu_service_config_sp", "server_refresh_time", -1L);
        // -1 means no successful refresh has been stored. Otherwise it waits six hours: a refresh
        // seven hours ago is 25,200,000 ms old, above the 21,600,000 ms gap, so a new request is
        // sent.
        if (timestamp == -1) {
            handlerServerListRequest();
        } else {
            if (System.currentTimeMillis() - timestamp > REFRESH_TIME_GAP) {
                handlerServerListRequest();
            }
        }
    }

    /**
     * Tries HTTPS first and falls back to HTTP only when parsing gives null. If both fail,
     * setServerListCache ignores the null list, so the old addresses stay and no refresh time is
     * saved; the next init therefore tries again.
     */
    private void handlerServerListRequest() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                NAHttpEntity entity = HttpUtil.httpRequestWithGet(getDnsServerListUrl(true), getGenericDnsRequestHeader(),listener);
                List<ServerAddress> serverAddressList = ServerAddress.parseServerAddressList(context, entity);
                mSessionID = MD5Util.getMD5(NAPhoneUtil.getUniquePsuedoID() + System.currentTimeMillis());
                if (serverAddressList == null) {
                    entity = HttpUtil.httpRequestWithGet(getDnsServerListUrl(false), getGenericDnsRequestHeader(),listener);
                    serverAddressList = ServerAddress.parseServerAddressList(context, entity);
                    mSessionID = MD5Util.getMD5(NAPhoneUtil.getUniquePsuedoID() + System.currentTimeMillis());
                }
                setServerListCache(serverAddressList);
            }
        });
    }

    /**
     * Builds scheme + DNSConfig host for that scheme + "/httpdns/v2/s", adding "?v=" and the
     * stored updated_at value when one exists, so the server can tell which list version the
     * client holds.
     */
    private String getDnsServerListUrl(boolean isHttps) {
        StringBuilder sb = new StringBuilder();
        if(isHttps){
            sb.append(HTTPS);
        }else {
            sb.append(HTTP);
        }
        sb.append(DNSConfig.getRequestUrl(isHttps));
        sb.append(SERVER_LIST_PATH);
        long timestamp = SharedPreferencesHelper.getLong(context, "wangguanbu_service_config_sp", "updated_at", -1L);
        //host list version
        if (timestamp != -1) {
            sb.append(VERSION);
            sb.append(timestamp);
        }
        return sb.toString();
    }

    /**
     * Scans the entries cached for the current network type and collects the hosts whose entry
     * reports isCacheAdvent. Returns null when that network type has no entries, and an empty list
     * when none qualify.
     */
    private List<String> getAdventDomain() {
        String networkType = NetworkUtil.getNetworkType();
        Map<String, DomainInfo> domainInfoMap = DNSConfig.getCacheMap().get(networkType);
        List<String> list = null;
        if (domainInfoMap != null && domainInfoMap.size() != 0) {
            list = new ArrayList<>();
            Set<String> domains = domainInfoMap.keySet();
            List<String> domainsList = new ArrayList<>(domains);
            for (String domain : domainsList) {
                DomainInfo domainInfo = domainInfoMap.get(domain);
                if (domainInfo != null && domainInfo.isCacheAdvent()) {
                    list.add(domainInfo.getHost());
                }
            }
        }
        return list;
    }

    /**
     * 先以https请求解析,无结果时切换服务地址后以http重试
     * @param domainList   需要请求的url列表
     */
    private List<DomainInfo> handlerMultiHttpDNS(List<String> domainList) {
        // An empty input makes the inner call return null without a request, so the extra check
        // keeps an empty list from moving the server index and sending a second request.
        List<DomainInfo> domainInfos = handlerMultiHttpDNS(domainList, true);
        if ((domainInfos == null || domainInfos.size() == 0) && domainList != null && domainList.size() > 0) {
            DNSConfig.addUrlIndex();
            domainInfos =  handlerMultiHttpDNS(domainList,false);
        }
        return domainInfos;
    }

    private List<DomainInfo> handlerMultiHttpDNS(List<String> domainList, boolean isHttps) {
        List<DomainInfo> domainInfos = null;
        if (domainList == null || domainList.size() <= 0) {
            return domainInfos;
        }
        StringBuilder sb = new StringBuilder();
        int len = domainList.size();
        for (int i = 0; i < len; i++) {
            String domain = domainList.get(i);
            sb.append(modifyDomain(domain)).append(",");
        }
        String domains = sb.toString();
        if (!TextUtils.isEmpty(domains)) {
            domains = domains.substring(0, domains.length() - 1);
            String requestUrl = getDnsRequestUrl(domains, false, options.isOpenScope(),isHttps);
            DNSLog.i("handlerMultiHttpDNS url : " + requestUrl);
            // The scheme is added after the URL is logged, which is why getDnsRequestUrl itself
            // builds the URL without a scheme.
            if(isHttps){
                requestUrl= HTTPS+requestUrl;
            }else {
                requestUrl = HTTP+requestUrl;
            }
            NAHttpEntity resultEntity = RequestManager.getInstance().executeRequest(requestUrl, getDNSResolveRequestHeader(), listener);
            if (resultEntity != null) {
                String  response = resultEntity.getResponse();
                domainInfos =  DomainInfo.parseDomainInfoList(response);
                Map<String, List<String>> map = null;
                map = new HashMap<>(LIST_INIT_COUNT);
                if (domainInfos != null && domainInfos.size() > 0) {
                    int size = domainInfos.size();
                    for (int i = 0; i < size; i++) {
                        DomainInfo domainInfo = domainInfos.get(i);
                        // Each parsed entry goes to both the memory cache and the database before
                        // the listener hears about the result.
                        setDomainCache(domainInfo);
                        map.put(domainInfo.getHost(), domainInfo.getIps());
                    }
                }
                // Reads the field once, so a removeRequestStatusListener call on another thread
                // between the check and the call cannot lead to a null call.
                RequestStatusListener statusListener = listener;
                if (statusListener != null) {
                    statusListener.requestSuccess(requestUrl, domainList.toString(), resultEntity.getResponseCode(), response, map);
                }
            }
        }
        return domainInfos;
    }

    /**
     * A null list is ignored. Otherwise it stores the refresh time, replaces the in-memory
     * addresses and, when a context exists, saves the list and the current session ID to the
     * database.
     */
    private void setServerListCache(List<ServerAddress> serviceList) {
        if (serviceList != null) {
            SharedPreferencesHelper.saveLong(context, "wangguanbu_service_config_sp", "server_refresh_time", System.currentTimeMillis());
            DNSConfig.refreshServerAddresses(serviceList);
            if (context != null) {
                DNSCacheHelper.getInstance().saveServerData(serviceList);
                DNSCacheHelper.getInstance().saveSessionID(mSessionID);
            }
        }
    }

    /**
     * Entries with no host are skipped; the host is the cache key in both memory and the database.
     */
    private void setDomainCache(DomainInfo domainInfo) {
        if (domainInfo != null && !TextUtils.isEmpty(domainInfo.getHost())) {
            DNSConfig.addDomainCache(domainInfo.getHost(), domainInfo);
            if (context != null) {
                DNSCacheHelper.getInstance().addDomainInfo(domainInfo.getHost(), domainInfo);
            }
        }
    }

    /**
     * Builds the URL without a scheme, for example DNSConfig host +
     * "/httpdns/v2/d?domain=a.com,b.com" + "&scope=" when scope is on.
     */
    private String getDnsRequestUrl(String domains, boolean enableCookie, boolean isOpenScope,boolean isHttps) {
        StringBuilder sb = new StringBuilder();
        sb.append(DNSConfig.getRequestUrl(isHttps));
        sb.append(D_DOMAIN);//服务地址
        sb.append(domains);
        if (enableCookie) {
            sb.append(FREE);
        }
        if (isOpenScope) {
            sb.append(SCOPE);
        }
        return sb.toString();
    }

    /**
     * Returns a new mutable map each time, so getDNSResolveRequestHeader can add its entry without
     * touching other requests.
     */
    private Map<String, String> getGenericDnsRequestHeader() {
        Map<String, String> dict = new HashMap<>();
        dict.put(X_SDK_VERSION, SDK_VERSION);
        return dict;
    }

    private Map<String, String> getDNSResolveRequestHeader() {
        Map<String, String> dict = getGenericDnsRequestHeader();
        dict.put(X_SESSION_ID, TextUtils.isEmpty(mSessionID) ? SESSION_ERROR : mSessionID);
        return dict;
    }

    /**
     * pre load domain
     */
    private void preLoadDomain() {
        // Nothing happens unless the hot-name list is non-empty. The choice between a forced
        // refresh and a cache-based refresh is read from options on the worker thread, when the
        // task runs.
        List<String> list = options.getHotNameList();
        if (list != null) {
            DNSLog.i("preLoadDomain hotNameList :  " + list.toString());
            final int size = list.size();
            if (size > 0) {
                final List<String> domains = list;
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (options.isRefreshHotDomainCache()) {
                            refreshPreLoadDomainList(size, domains);
                        } else {
                            getPreLoadDomainListFromCache(size, domains);
                        }
                    }
                });

            }
        }
    }

    /**
     * Requests only non-whitelisted hot names that are missing from the cache or have expired.
     * When all are fresh the list is empty and handlerMultiHttpDNS sends nothing.
     */
    private void getPreLoadDomainListFromCache(int size, List<String> domain) {
        if (domain == null || domain.size() == 0) {
            return;
        }
        List<String> domains = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String temp = domain.get(i);
            if (DNSConfig.isDomainInWhiteList(temp)) {
                continue;
            }
            DomainInfo info = DNSConfig.getDomainInfoFromCache(temp);
            if (info == null) {
                domains.add(temp);
            } else {
                if (info.isCacheExpires()) {
                    domains.add(temp);
                }
            }
        }
        DNSLog.i("getPreLoadDomainListFromCache : " + domains.toString());
        handlerMultiHttpDNS(domains);
    }

    /**
     * Requests every non-whitelisted hot name, whatever the cache holds.
     */
    private void refreshPreLoadDomainList(int size, List<String> domain) {
        List<String> domains = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String temp = domain.get(i);
            if (DNSConfig.isDomainInWhiteList(temp)) {
                continue;
            }
            domains.add(temp);
        }
        DNSLog.i("getPreLoadDomainListFromCache : " + domains.toString());
        handlerMultiHttpDNS(domains);
    }

    /**
     * Whitelisted domains are resolved by the system resolver and cached ones are returned as they
     * are, even if expired. Missing ones are requested together with early-refresh domains. The
     * result lists whitelisted and cached entries first, in input order, then the uncached ones in
     * input order.
     */
    private List<DomainInfo> getMultDomainIpList(List<String> domainList, MultHttpDnsListener httpDnsListener) {
        if (domainList == null || domainList.size() == 0) {
            return null;
        }
        List<DomainInfo> ipInfos = new ArrayList<>();
        List<String> internalList = new ArrayList<>();
        int size = domainList.size();
        for (int i = 0; i < size; i++) {
            String domain = domainList.get(i);
            if(DNSConfig.isDomainInWhiteList(domain)){
                DomainInfo domainInfo = new DomainInfo();
                domainInfo.setHost(domain);
                domainInfo.setIps(getLocalDomainIp(domain));
                ipInfos.add(domainInfo);
            }else {
                DomainInfo domainInfo = DNSConfig.getDomainInfoFromCache(modifyDomain(domain));
                if (domainInfo == null) {
                    internalList.add(domain);
                } else {
                    ipInfos.add(domainInfo);
                }
            }
        }
        // Early-refresh domains ride along so their cache entries are renewed, but their results
        // are left out of the returned list.
        List<String> ext = getAdventDomain();
        //未缓存的域名与需提前刷新的缓存域名一并请求
        List<String> list = new ArrayList<>();
        list.addAll(internalList);
        if (ext != null && ext.size() > 0) {
            list.addAll(ext);
        }
        List<DomainInfo> infoList = handlerMultiHttpDNS(list);
        int siz = 0;
        if (infoList != null) {
            siz = infoList.size();
        }
        Map<String, DomainInfo> map = new HashMap<>();
        if (siz > 0) {
            for (int i = 0; i < siz; i++) {
                DomainInfo info = infoList.get(i);
                if (info != null && !TextUtils.isEmpty(info.getHost())) {
                    map.put(info.getHost(), info);
                }
            }
        }
        int size1 = internalList.size();
        if(size1>0){
            for (int i = 0; i < size1; i++) {
                String host = internalList.get(i);
                DomainInfo  info = map.get(host);
                // A domain the server did not answer gets a system-resolver entry. For [a
                // whitelisted, b cached, c uncached] with no answer for c, the result is [a local,
                // b cached, c local].
                if(info==null){
                    info = new DomainInfo();
                    info.setHost(host);
                    info.setIps(getLocalDomainIp(host));
                }
                ipInfos.add(info);
            }
        }
        if (httpDnsListener != null) {
            httpDnsListener.onIpsParsed(ipInfos);
        }
        return ipInfos;
    }
    /**
     * Reverse lookup over the entries cached for the current network type only; returns an empty
     * set rather than null when there is no match.
     */
    public Set<String> getDomainFromIp(String ip){
        Set<String> domainSet = new HashSet<>(LIST_INIT_COUNT);
        String networkType = NetworkUtil.getNetworkType();
        Map<String, DomainInfo> domainInfoMap = DNSConfig.getCacheMap().get(networkType);
        if(domainInfoMap==null||domainInfoMap.size()==0){
            return domainSet;
        }
        Set<String> domains = domainInfoMap.keySet();
        for(String key:domains){
            DomainInfo domainInfo = domainInfoMap.get(key);
            if(domainInfo.contains(ip)){
                domainSet.add(domainInfo.getHost());
            }
        }
        return domainSet;
    }
    /**
     * Null is ignored; removeRequestStatusListener is the way to clear it.
     */
    public void setRequestStatusListener(RequestStatusListener requestStatusListener){
       if(requestStatusListener!=null){
           listener = requestStatusListener;
       }
    }
    /**
     * Stops the monitor that init started.
     */
    public void stopNetworkMonitor(){
       if(monitor!=null){
           monitor.stop();
       }
    }
    public void removeRequestStatusListener(){
       listener = null;
    }
}
