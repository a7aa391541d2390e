/*
 * Turns HTTP DNS server responses and cached strings into host entries holding a TTL, a refresh
 * timestamp and an ordered IP list, and decides when an entry should be refreshed early or has
 * expired. Server JSON passes through getDataJsonObj to its "data" object, and each per-domain
 * object goes through parse, which stamps the current time and orders the IPs through SortManager.
 * toString and getDomainFromCache form a round trip for persisting entries. The two freshness
 * checks read the user-defined TTL from the HttpDnsService options, so those options must be
 * available before either is called.
 */
package com.netease.httpdns.module;

import android.text.TextUtils;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.configuration.DnsOptions;
import com.netease.httpdns.log.DNSLog;
import com.netease.httpdns.score.SortManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainInfo {

    private static final String DATA = "data";
    private static final String DOMAIN = "domain";
    private static final String REFRESH_TIME = "refreshTime";
    private static final String TTL = "ttl";
    private static final String IP = "ip";

    private long ttl;
    private long refreshTime;
    private String host;
    private List<String> ips;

    /**
     * Returns the "data" object of a response, or null when the string is empty, is not valid
     * JSON, or has no "data" object; parse errors are swallowed without logging.
     */
    private static JSONObject getDataJsonObj(String responseStr) {
        JSONObject dataObject = null;
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject object = null;
            try {
                object = new JSONObject(responseStr);
            } catch (JSONException e) {
            }

            if (object != null) {
                JSONObject data = object.optJSONObject(DATA);
                if (data != null) {
                    dataObject = data;
                }
            }
        }
        return dataObject;
    }

    /**
     * Reads the form written by toString. A stored refreshTime is read back; when it is absent the
     * current time stamped by parse is kept. An empty string, which toString gives for an entry with no IPs, yields
     * null.
     */
    public static DomainInfo getDomainFromCache(String cacheDomainInfo) {
        DomainInfo domainInfo = null;
        if (!TextUtils.isEmpty(cacheDomainInfo)) {
            JSONObject domain = null;
            try {
                domain = new JSONObject(cacheDomainInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (domain != null) {
                String domainName = domain.optString(DOMAIN);
                domainInfo = parse(domain,domainName);
                if (domainInfo != null) {
                    domainInfo.setRefreshTime(domain.optLong(REFRESH_TIME, domainInfo.getRefreshTime()));
                }
            }
        }
        return domainInfo;
    }

    private static DomainInfo parse(JSONObject domain , String domainName) {
        DomainInfo domainInfo = null;
        if (domain != null) {
            // An absent or non-numeric ttl becomes -1.
            long ttl = domain.optLong(TTL, -1);
            JSONArray ips = domain.optJSONArray(IP);

            // An entry is built only when the "ip" array is present and non-empty; otherwise null
            // is returned and callers drop the host.
            if (ips != null && ips.length() != 0) {
                domainInfo = new DomainInfo();
                // refresh time
                domainInfo.setRefreshTime(System.currentTimeMillis());
                // host
                domainInfo.setHost(domainName);

                List<String> ipList = new ArrayList<String>();

                // ttl
                domainInfo.setTtl(ttl);

                for (int i = 0, length = ips.length(); i < length; i++) {
                    String ip = ips.optString(i);
                    // Empty strings are skipped, so ipList can be shorter than the array, or even
                    // empty while an entry is still returned.
                    if (!TextUtils.isEmpty(ip)) {
                        ipList.add(ip);
                    }
                }

                // SortManager returns null when neither a custom sort nor scoring is configured; a
                // null or empty result falls back to the unsorted list in server order.
                List<String> sortedIps = SortManager.sort(ipList);
                if (sortedIps != null && !sortedIps.isEmpty()) {
                    domainInfo.setIps(sortedIps);
                } else {
                    domainInfo.setIps(ipList);
                }

            }
        }

        return domainInfo;
    }

    /**
     * Parse a JSON string to target DomainInfo
     */
    public static DomainInfo parseDomainInfo(String domainName, String response) {
        DomainInfo domainInfo = null;
        JSONObject data = getDataJsonObj(response);
        if (data != null) {

            // Only the object keyed by the requested name is parsed; other domains in "data" are
            // ignored, and null is returned if that key is missing or has no IPs.
            JSONObject domain = data.optJSONObject(domainName);
            if (domain != null) {
                domainInfo = parse(domain ,domainName);
            }

        }
        return domainInfo;
    }

    private static final String STRING_EMPTY = "";

    /**
     * 解析域名列表
     *
     * @param response 服务器返回的数据
     */
    public static List<DomainInfo> parseDomainInfoList(String response) {
        // Stays null when the response is empty or has no "data" object; once "data" exists the
        // result is non-null, though it may be empty.
        List<DomainInfo> domainInfoList = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject data = getDataJsonObj(response);
            if (data != null) {
                domainInfoList = new ArrayList<DomainInfo>();
                String domainName;
                JSONObject domain;
                DomainInfo domainInfo;
                // Every key in "data" is taken as a domain name; values that are not JSON objects
                // or that yield no entry are skipped.
                for (Iterator iterator = data.keys(); iterator.hasNext();) {
                    domainName = (String) iterator.next();
                    domain = data.optJSONObject(domainName);

                    if (domain != null) {
                        domainInfo = parse(domain ,domainName);
                        if (domainInfo != null) {
                            domainInfoList.add(domainInfo);
                        }

                    }
                }
            }

        }

        return domainInfoList;

    }

    public boolean contains(String domainArrayStr) {
        // Exact string match against the stored IPs; false when the list is missing or empty.
        return ips != null && ips.size() != 0 && ips.contains(domainArrayStr);
    }

    public String getHost() {
        return host;
    }

    public List<String> getIps() {
        return ips;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public long getTtl() {
        return ttl;
    }

    /**
     * True once 75% of the effective TTL has passed since refreshTime, so a refresh can start
     * before expiry. A user TTL of -1 disables the check; zero or any other negative value falls
     * back to the server TTL. Example: ttl 60 and refreshTime T give 60*1000*0.75 = 45000, so the
     * result is true from T+45000 ms.
     */
    public boolean isCacheAdvent() {

        DnsOptions options = HttpDnsService.getInstance().getOptions();

        boolean isCacheAdvent = false;

        long userDefinedTTL = options.getUserDefinedTTL();

        if ( userDefinedTTL == -1 ) {
            return false;
        }


        long currentTime = System.currentTimeMillis();

        if ( userDefinedTTL <= 0 ) {
            userDefinedTTL = ttl;
        }

        // userDefinedTTL*1000 is computed as a long and then scaled as a double; with a server ttl
        // of -1 the threshold is refreshTime-750, so the result is true at once.
        double compareTime = userDefinedTTL * 1000 * 0.75 + refreshTime;

        if (compareTime <= currentTime) {
            isCacheAdvent = true;
        }
        return isCacheAdvent;
    }

    public boolean isCacheExpires() {

        DnsOptions options = HttpDnsService.getInstance().getOptions();
        long userDefinedTTL = options.getUserDefinedTTL();

        if ( userDefinedTTL == -1 ) {
            return false;
        }


        boolean isCacheExpires = false;


        long currentTime = System.currentTimeMillis();

        // Same effective-TTL rule as isCacheAdvent but with the full TTL: ttl 60 and refreshTime T
        // expire at T+60000 ms, and the comparison is inclusive.
        long compareTime = (userDefinedTTL > 0 ? userDefinedTTL : ttl) * 1000 + refreshTime;

        DNSLog.i("isCacheExpires  userDefinedTll : "+ userDefinedTTL+" ,ttl: " + ttl + ", refreshTime : " + refreshTime + " , currentTime : " + currentTime);

        if (compareTime <= currentTime) {
            isCacheExpires = true;
        }

        return isCacheExpires;
    }

    public void setHost(String host) {
        this.host = host;
    }


    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }


    @Override
    public String toString() {
        if (ips == null || ips.size() == 0) {
            return STRING_EMPTY;
        }

        // Writes host, refreshTime, ttl and ip under the same keys that parse and
        // getDomainFromCache read back, keeping the IPs in their sorted order.
        JSONObject object = new JSONObject();

        JSONArray ipArrays = new JSONArray(ips);

        try {

            object.put(DOMAIN, host);
            object.put(REFRESH_TIME, refreshTime);
            object.put(TTL, ttl);
            object.put(IP, ipArrays);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

}
