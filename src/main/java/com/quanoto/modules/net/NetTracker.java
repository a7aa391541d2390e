/*
 * Reports network requests to monitoring. trackNetRequest first sends a one-time IPv6 address
 * event, guarded by a static flag. Then, for requests whose original URL host is in a fixed set,
 * it sends either a compact success record or a detailed failure record built from the
 * NetTrackModel fields. trackHttpDns reports HTTP DNS hits and misses, but only for domains where
 * HTTP DNS is enabled. The two default hooks do nothing.
 */
package com.quanoto.modules.net;

import android.text.TextUtils;

import app.util.ActivityStack;
import app.util.AppContextHolder;
import app.util.UrlUtils;

import com.quanoto.modules.net.httpdns.HttpDnsManager;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTCustomAction;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NetTracker {

    public static void onDefaultInit() {
    }

    public static void onDefaultEvent(String msg, String code) {
    }

    /**
     * Compared by exact string equality against the host parsed from the original URL.
     */
    public static final Set<String> trackedHosts = new HashSet<>(3);
    /**
     * Set after the first IPv6 event is sent and never reset, so that event goes out at most once
     * while the class stays loaded.
     */
    public static boolean ipv6Reported;

    static {
        trackedHosts.add("gw.quanoto.com");
        trackedHosts.add("community.quanoto.com");
        trackedHosts.add("g.quanoto.com");
    }

    public static void trackNetRequest(NetTrackModel track) {
        if (track == null) {
            return;
        }
        // The IPv6 event is sent before the host filter, so a request to any host can trigger it.
        if (track.isIPV6 == 1 && !ipv6Reported) {
            UTCustomAction ac = (UTCustomAction) new UTCustomAction()
                    .startBuild()
                    .buildUTBlock("net_ip")
                    .buildUTKey("host_name", track.hostName)
                    .buildUTKey("ip", track.ip)
                    .buildUTKey("is_ipv6", String.valueOf(track.isIPV6))
                    .commit();
            TrackHelper.trackAction(null, ac);
            ipv6Reported = true;
        }

        final String host = UrlUtils.getHost2(track.originalUrl);
        if (TextUtils.isEmpty(host)) {
            return;
        }
        if (!trackedHosts.contains(host)) {
            return;
        }
        // The initial capacity leaves room for the six keys every record gets plus the eleven
        // extra keys a failure adds.
        final Map<String, String> ext = new HashMap<>(19);
        ext.put("index1", String.valueOf(track.appCode));
        ext.put("index2", String.valueOf(track.httpCode));
        ext.put("index3", UrlUtils.getPath(track.originalUrl));
        ext.put("index4", track.method);
        ext.put("ip", track.ip);
        ext.put("isIPV6", String.valueOf(track.isIPV6));
        // Success needs a non-negative app code and an HTTP status from 200 to 399. For example,
        // appCode 0 with 304 counts as success, while appCode -1 with 200, or appCode 0 with 500,
        // is reported as a failure.
        if (track.appCode >= 0 && track.httpCode >= 200 && track.httpCode < 400) {
            TrackHelper.sendMonitorWithExt(ActivityStack.getCurrentActivity(),
                    "net", host, track.currentUrl, "", "", ext, true);
        } else {
            ext.put("https", String.valueOf(track.https));
            ext.put("httpDns", String.valueOf(track.httpDns));
            ext.put("urlSecurity", String.valueOf(track.urlSecurity));
            ext.put("originalUrl", track.originalUrl);
            ext.put("currentUrl", track.currentUrl);
            ext.put("appCode", String.valueOf(track.appCode));
            ext.put("httpCode", String.valueOf(track.httpCode));
            ext.put("httpFailMsg", track.httpFailMsg);
            ext.put("appFailMsg", track.appFailMsg);
            // Elapsed time is end minus start, in whatever unit the model records.
            ext.put("elapseTime", String.valueOf(track.endTime - track.startTime));
            ext.put("traceId", track.traceId);
            // Status 404 and 401 go to the "httpErrorCode" category; every other failing case uses
            // "net".
            String category = (HttpURLConnection.HTTP_NOT_FOUND == track.httpCode ||
                    HttpURLConnection.HTTP_UNAUTHORIZED == track.httpCode) ?
                    "httpErrorCode" : "net";
            TrackHelper.sendMonitorWithExt(ActivityStack.getCurrentActivity(), category,
                    host, track.currentUrl, String.valueOf(track.httpCode), "", ext, false);
        }

    }

    public static void trackHttpDns(String domain, boolean miss) {
        // Domains with HTTP DNS disabled are skipped, so hit and miss counts cover only enabled
        // domains.
        if (!HttpDnsManager.getInstance().isHttpDnsEnabled(domain)) {
            return;
        }
        if (miss) {
            TrackHelper.sendMonitor(AppContextHolder.getApp(), "dns", "httpDns", "", domain,
                    "httpDns miss", false);
        } else {
            TrackHelper.sendMonitor(AppContextHolder.getApp(), "dns", "httpDns", "", domain,
                    "httpDns hit", true);
        }
    }
}
