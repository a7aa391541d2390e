/*
 * Holds one host's resolution result: its IPs, an optional CNAME, TTL, HTTP/2 flag, the answering
 * server and an absolute expiry time in milliseconds. fromJsonObject and fromJsonString build an
 * entity from JSON, and toJsonString writes it back under the same keys. Because toJsonString
 * includes expireIn, a stored entity keeps its original expiry when reloaded. getStatus grades the
 * entry from that expiry and the TTL. The IP list is held as an unmodifiable copy and handed out
 * as fresh copies, so removeIp replaces the list instead of editing it.
 */
package com.netease.hearttouch.hthttpdns.model;

import android.text.TextUtils;

import com.netease.hearttouch.hthttpdns.HTHttpDNS;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * dns 缓存实体
 */
public class DNSEntity {

    /**
     * An answer with no IPs and no stored expiry gets this TTL: 300 s, or 300000 ms.
     */
    public static final int EMPTY_RESULT_TTL_SECONDS = 60 * 5;
    public static final int EMPTY_RESULT_TTL_MILLIS = EMPTY_RESULT_TTL_SECONDS * 1000;

    private String host;
    private int ttl;

    private int http2;
    private List<String> ips;
    private String cname;
    private String dnsServerIp;
    private long expireIn;

    /**
     * host, ttl and http2 are required and throw JSONException when absent; cnames, ips, expireIn
     * and dnsServerIp are optional.
     */
    public static DNSEntity fromJsonObject(JSONObject object) throws JSONException {
        DNSEntity dnsEntity = new DNSEntity();
        dnsEntity.setHost(object.getString("host"));
        dnsEntity.setTtl(object.getInt("ttl"));
        dnsEntity.setHttp2(object.getInt("http2"));
        if (object.has("cnames")) {
            JSONArray array = object.getJSONArray("cnames");
            if (array != null) {
                List<String> cnames = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    cnames.add(array.getString(i));
                }
                // Only the first CNAME is kept; the rest are dropped.
                if (cnames.size() > 0) {
                    dnsEntity.setCname(cnames.get(0));
                }
            }
        }

        List<String> ips = new ArrayList<>();
        if (object.has("ips")) {
            JSONArray array = object.getJSONArray("ips");
            for (int i = 0; i < array.length(); i++) {
                ips.add(array.getString(i));
            }
        }
        dnsEntity.setIps(ips);
        long expireTime = 0;
        if (object.has("expireIn")) {
            expireTime = object.getLong("expireIn");
        }
        if (object.has("dnsServerIp")) {
            dnsEntity.setDnsServerIp(object.getString("dnsServerIp"));
        }

        // An expireIn of 0 or no expireIn marks a fresh answer, so the expiry is counted from now.
        // For example, ttl 60 with IPs gives now + 60000 ms, while an empty IP list sets ttl to
        // 300 and gives now + 300000 ms.
        if (expireTime == 0) {
            if (ips.size() == 0) {
                dnsEntity.setTtl(EMPTY_RESULT_TTL_SECONDS);
                expireTime = System.currentTimeMillis() + EMPTY_RESULT_TTL_MILLIS;
            } else {
                expireTime = System.currentTimeMillis() + dnsEntity.getTtl() * 1000;
            }
        }

        dnsEntity.setExpireIn(expireTime);
        return dnsEntity;
    }

    /**
     * Null or empty input gives null instead of an exception; malformed JSON still throws
     * JSONException.
     */
    public static DNSEntity fromJsonString(String string) throws JSONException {
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        return fromJsonObject(new JSONObject(string));
    }

    public String getCname() {
        return cname;
    }

    public String getDnsServerIp() {
        return dnsServerIp;
    }

    public long getExpireIn() {
        return expireIn;
    }

    public String getHost() {
        return host;
    }

    public int getHttp2() {
        return http2;
    }

    /**
     * desc: 获取 Ip 列表
     *
     * @return ip 列表数据
     */
    public List<String> getIps() {
        // Returns a new mutable copy, so callers can change it without touching the entity.
        return ips != null ? new ArrayList<>(ips) : new ArrayList<String>();
    }

    /**
     * desc: 带有 cname 解析功能的 ip 列表获取
     *
     * @return ip 列表数据
     */
    public List<String> getIpsWrap() {
        // With a CNAME, the system resolver's addresses for it are returned instead of the stored
        // IPs. If resolution fails, a registered failure listener is told with the CNAME as the
        // host, and the stored IPs are returned.
        if (cname != null) {
            try {
                InetAddress[] addr = InetAddress.getAllByName(cname);
                List<String> ips = new ArrayList<>(addr.length);
                for (InetAddress anAddr : addr) {
                    ips.add(anAddr.getHostAddress());
                }

                return ips;
            } catch (UnknownHostException e) {
                if (HTHttpDNS.getInstance().getRequestFailedListener() != null) {
                    Set<String> hostListenerSet = new HashSet<>(1);
                    hostListenerSet.add(cname);
                    HTHttpDNS.getInstance().getRequestFailedListener().onRequestFailed("", hostListenerSet, QueryErrorType.NDQueryIPErrorCNAMEResolverError, e);
                }

                return getIps();
            }
        } else {
            return getIps();
        }
    }

    /**
     * The status is NOCACHE only when both cname and ips are null. Otherwise it is EXPIRED once
     * the expiry has passed, EXPIRING when the time left is at most a quarter of the TTL, and
     * CACHED otherwise. For example, ttl 60 with 10 s left gives 10000 <= 15000, so EXPIRING.
     */
    public CacheStatus getStatus() {
        return cname == null && ips == null ? CacheStatus.NOCACHE : (
                getExpireIn() < System.currentTimeMillis() ? CacheStatus.EXPIRED : (
                        getExpireIn() - System.currentTimeMillis() <= 0.25 * getTtl() * 1000 ? CacheStatus.EXPIRING : CacheStatus.CACHED
                )
        );
    }

    public int getTtl() {
        return ttl;
    }

    /**
     * desc: 删除指定的 ip 地址
     */
    public boolean removeIp(String ip) {
        // Works on a copy because the stored list is unmodifiable. It removes only the first
        // occurrence and returns true only when the IP was present.
        if (ips == null || ips.isEmpty()) {
            return false;
        }

        List<String> data = new ArrayList<>(ips);
        boolean result = data.remove(ip);
        if (result) {
            setIps(data);
        }

        return result;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setDnsServerIp(String dnsServerIp) {
        this.dnsServerIp = dnsServerIp;
    }

    public void setExpireIn(long expireIn) {
        this.expireIn = expireIn;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHttp2(int isHttp2) {
        this.http2 = isHttp2;
    }

    public void setIps(List<String> ips) {
        // Stores an unmodifiable copy, so later changes to the caller's list do not reach the
        // entity. Null becomes an empty list, so after this call ips is never null.
        this.ips = Collections.unmodifiableList(ips != null ? new ArrayList<>(ips) : new ArrayList<String>());
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    /**
     * The CNAME is written back as a one-element cnames array. Empty ips, cname and dnsServerIp
     * are omitted, which matches what fromJsonObject treats as optional.
     */
    public String toJsonString() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("host", host);
        object.put("ttl", ttl);
        object.put("http2", http2);
        if (!TextUtils.isEmpty(cname)) {
            List<String> data = new ArrayList<>();
            data.add(cname);
            object.put("cnames", new JSONArray(data));
        }
        object.put("expireIn", expireIn);

        if (ips != null && ips.size() > 0) {
            object.put("ips", new JSONArray(ips));
        }

        if (!TextUtils.isEmpty(dnsServerIp)) {
            object.put("dnsServerIp", dnsServerIp);
        }

        return object.toString();
    }
}
