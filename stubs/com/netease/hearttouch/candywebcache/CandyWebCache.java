// Stand-in for the CandyWebCache SDK (com.netease.hearttouch.candywebcache; not served by the registry),
// a web page resource cache that checks a version server for offline packages. The stand-in keeps the
// settings it is given and caches nothing: pages always load from the network.
package com.netease.hearttouch.candywebcache;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class CandyWebCache {

    private static final CandyWebCache INSTANCE = new CandyWebCache();

    private boolean debugEnabled;
    private CacheConfig config;
    private String appId;
    private String appVersion;
    private String versionCheckUrl;
    private String statisticUploadUrl;
    private String userId;

    public static CandyWebCache getsInstance() {
        return INSTANCE;
    }

    public void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public void init(Context context, CacheConfig config, String appId, String appVersion, String versionCheckUrl) {
        this.config = config;
        this.appId = appId;
        this.appVersion = appVersion;
        this.versionCheckUrl = versionCheckUrl;
    }

    public void setStatisticUploadUrl(String url) {
        statisticUploadUrl = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The cached resource for a page's request; none is cached, so the page loads it from the network. */
    public WebResourceResponse getResponse(WebView view, String url) {
        return null;
    }

    public WebResourceResponse getResponse(WebView view, WebResourceRequest request) {
        return null;
    }
}
