/*
 * Persists resolved domain records, the server list and a session id in named SharedPreferences
 * stores through SharedPreferencesHelper, which encrypts values on write and decrypts them on
 * read. Domain records sit in one store keyed by the current network type. Each value there is a
 * JSON object mapping hostname to DomainInfo text, so every change reads and rewrites the whole
 * blob for that network. Server addresses and the session id use two other stores. init must be
 * called with a Context before any method does work; until then writes are skipped and queries
 * return null or an empty string.
 */
package com.netease.httpdns.cache;

import android.content.Context;
import android.text.TextUtils;

import com.netease.httpdns.module.DomainInfo;
import com.netease.httpdns.module.ServerAddress;
import com.netease.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DNSCacheHelper {

    /**
     * Set by init and checked first by every method, which does nothing or returns null or ""
     * while it is unset.
     */
    private static Context mContext;

    public static final String SERVICE_CONFIG_SP_NAME = "wangguanbu_service_config_sp";

    public static final String SESSION_KEY = "session_id";

    private static final String SERVICE_SP_NAME = "wangguanbu_service_sp";

    private static final String DOMAIN_SP_NAME = "wangguanbu_domain_sp";

    private static DNSCacheHelper instance;

    /**
     * Guards singleton creation and each read-modify-write of a domain blob, so two threads cannot
     * both read the old JSON and then overwrite each other's host. Server and session methods lock
     * on the instance instead.
     */
    private static final byte[] synLock = new byte[1];

    private DNSCacheHelper() {


    }

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops a thread that waited on the lock from building a second one.
     */
    public static DNSCacheHelper getInstance() {

        if (instance == null) {
            synchronized (synLock) {
                if (instance == null) {
                    instance = new DNSCacheHelper();
                }
            }

        }
        return instance;

    }

    public static void init(Context context) {
        if (context != null) {
            // Keeps the application context rather than the caller's, so a short-lived context
            // passed here is not held by this static field.
            mContext = context.getApplicationContext();
        }
    }

    //--------------------------------domain part ----------------------------------

    public void addDomainInfo(String hostname, DomainInfo info) {
        // Adds or replaces one host's record in the blob for the network type current at the time
        // of the call.
        if (mContext == null || TextUtils.isEmpty(hostname) || info == null) {
            return;
        }

        synchronized (synLock) {
            // The network type is the preference key, so records saved on one network are read
            // back only while NetworkUtil reports the same type.
            String networkType = NetworkUtil.getNetworkType();

            String jsonStr = SharedPreferencesHelper.getString(mContext, DOMAIN_SP_NAME, networkType);
            JSONObject infoJson = null;
            if (TextUtils.isEmpty(jsonStr)) {
                infoJson = new JSONObject();
            } else {
                // If the stored text fails to parse, infoJson stays null and this call writes
                // nothing, leaving the old value in place.
                try {
                    infoJson = new JSONObject(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (infoJson != null) {
                String domainData = infoJson.optString(hostname);
                if (!TextUtils.isEmpty(domainData)) {
                    infoJson.remove(hostname);
                }

                try {
                    // Stored as info.toString(); queryAllDomainInfo turns that text back into a
                    // record with DomainInfo.getDomainFromCache.
                    infoJson.put(hostname, info.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SharedPreferencesHelper.saveString(mContext, DOMAIN_SP_NAME, networkType, infoJson.toString());
            }
        }
    }

    /**
     * Removes one hostname from the current network's blob only; entries saved under other network
     * types stay. Nothing is written when no blob exists or it fails to parse.
     */
    public void deleteDomainInfo(String hosts) {
        if (TextUtils.isEmpty(hosts) || mContext == null) {
            return;
        }

        synchronized (synLock) {
            String networkType = NetworkUtil.getNetworkType();

            String jsonStr = SharedPreferencesHelper.getString(mContext, DOMAIN_SP_NAME, networkType);
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject infoJson = null;
                try {
                    infoJson = new JSONObject(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (infoJson != null) {
                    infoJson.remove(hosts);

                    SharedPreferencesHelper.saveString(mContext, DOMAIN_SP_NAME, networkType, infoJson.toString());
                }
            }
        }
    }

    /**
     * Clears the domain records of every network type at once.
     */
    public synchronized void clearIpCache() {
        if (mContext == null) {
            return;
        }

        synchronized (synLock) {
            SharedPreferencesHelper.clearAll(mContext, DOMAIN_SP_NAME);
        }
    }

    /**
     * Rebuilds the whole domain cache as network type to (host to DomainInfo), the shape
     * DNSConfig.setDomainInfoCache accepts. Returns null with no context or an empty store,
     * otherwise a map that may still be empty.
     */
    public Map<String, Map<String, DomainInfo>> queryAllDomainInfo() {
        if (mContext == null) {
            return null;
        }

        Map<String, Map<String, DomainInfo>> domainMap = new HashMap<>();
        Map<String, String> allCache = null;
        synchronized (synLock) {
            allCache = SharedPreferencesHelper.queryAll(mContext, DOMAIN_SP_NAME);
            if (allCache == null || allCache.size() == 0) {
                return null;
            }

            for (Map.Entry<String, String> entry : allCache.entrySet()) {
                if (entry == null) {
                    continue;
                }

                String key = entry.getKey();
                String value = entry.getValue();

                // Blank values and blobs that fail to parse are skipped, so that network type is
                // absent from the result.
                if (TextUtils.isEmpty(value)) {
                    continue;
                }

                Map<String, DomainInfo> tempMap = new ConcurrentHashMap<>();

                JSONObject infoJson = null;
                try {
                    infoJson = new JSONObject(value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (infoJson != null) {
                    Iterator<String> hostIterator = infoJson.keys();
                    while (hostIterator.hasNext()) {
                        String host = hostIterator.next();
                        String temp = infoJson.optString(host);

                        DomainInfo domainInfo = DomainInfo.getDomainFromCache(temp);
                        if (domainInfo != null) {
                            // The inner key comes from DomainInfo.getHost(), not from the JSON
                            // key, and records the parser returns as null are dropped.
                            tempMap.put(domainInfo.getHost(), domainInfo);
                        }
                    }

                    domainMap.put(key, tempMap);
                }
            }
        }

        return domainMap;
    }

    // ---------------------------other function---------------------------

    public synchronized void clearServerCache() {
        // Wipes both the address store and the config store, so the saved session id goes along
        // with the addresses.
        if (mContext == null) {
            return;
        }

        SharedPreferencesHelper.clearAll(mContext, SERVICE_SP_NAME);

        SharedPreferencesHelper.clearAll(mContext, SERVICE_CONFIG_SP_NAME);
    }

    /**
     * Returns one ServerAddress per stored entry, in whatever order the preferences map yields, or
     * null with no context or nothing stored. Entries that ServerAddress.getServerFromJson returns
     * as null are dropped.
     */
    public List<ServerAddress> queryServerData() {
        if (mContext == null) {
            return null;
        }

        Map<String, String> addressMap = null;
        addressMap = SharedPreferencesHelper.queryAll(mContext, SERVICE_SP_NAME);
        if (addressMap == null || addressMap.size() == 0) {
            return null;
        }

        List<ServerAddress> serverList = new ArrayList<>();

        for (Map.Entry<String, String> entry : addressMap.entrySet()) {
            if (entry == null) {
                continue;
            }

            String value = entry.getValue();
            if (TextUtils.isEmpty(value)) {
                continue;
            }

            ServerAddress serverAddress = ServerAddress.getServerFromJson(value);
            if (serverAddress != null) {
                serverList.add(serverAddress);
            }
        }

        return serverList;
    }
    
    public synchronized String querySessionID() {
        // Returns "" with no context; otherwise the decrypted stored value, with "" as the default
        // when the key is missing.
        return mContext != null ? SharedPreferencesHelper.getString(mContext, SERVICE_CONFIG_SP_NAME, SESSION_KEY, "") : "";
    }

    public synchronized void saveServerData(List<ServerAddress> addressList) {
        if (mContext == null) {
            return;
        }

        // Entries are keyed by server URL, so saving adds or overwrites per URL and does not drop
        // addresses absent from the new list. A null or empty list writes nothing.
        SharedPreferencesHelper.saveServerList(mContext, SERVICE_SP_NAME, addressList);
    }

    public synchronized void saveSessionID(String sessionID) {
        if (mContext == null) {
            return;
        }

        SharedPreferencesHelper.saveString(mContext, SERVICE_CONFIG_SP_NAME, SESSION_KEY, sessionID);
    }
}
