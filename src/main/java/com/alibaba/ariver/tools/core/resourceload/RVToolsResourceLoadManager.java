/*
 * Keeps a process-wide, URL-keyed record of resource loads for tooling. Load callbacks create one
 * entry per URL, and later header and response callbacks fill in fields on that same entry.
 * Entries are created only by onLoadResource and onLoadGlobalResource, and the first record for a
 * URL is kept while later loads of it are ignored. As a result, headers or responses for a URL
 * never seen at load time are dropped with a debug log. The map is concurrent, the singleton uses
 * double-checked locking on a volatile field, and init and unInit both just empty the map.
 */
package com.alibaba.ariver.tools.core.resourceload;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.extensions.ResourceResponseInfo;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.RVToolsManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manager for resource load.
 */
public class RVToolsResourceLoadManager {
    private static final String LOG_TAG = "RVTools_ResourceLoadManager";
    
    /**
     * Volatile so a thread passing the unlocked null check sees a fully built instance.
     */
    private static volatile RVToolsResourceLoadManager sInstance = null;
    /**
     * Keyed by the full URL string; values are mutated in place by the header and response
     * callbacks, so holders of an entry see later updates.
     */
    private final Map<String, RVToolsResourceInfo> mResourceInfoMap = new ConcurrentHashMap<>();

    private RVToolsResourceLoadManager() {
    }

    public static RVToolsResourceLoadManager getInstance() {
        if (null == sInstance) {
            synchronized (RVToolsResourceLoadManager.class) {
                if (null == sInstance) {
                    sInstance = new RVToolsResourceLoadManager();
                }
            }
        }

        return sInstance;
    }

    public void init() {
        // Empties the map so a new session starts with no entries from a previous one.
        mResourceInfoMap.clear();
    }

    public void unInit() {
        mResourceInfoMap.clear();
    }

    /**
     * Returns null for an empty URL or one never recorded at load time, so callers must
     * null-check.
     */
    public RVToolsResourceInfo getResourceInfo(String url) {
        RVToolsResourceInfo rvToolsResourceInfo = null;
        if (TextUtils.isEmpty(url)) {
            RVLogger.d(LOG_TAG, "getResourceInfo, empty url");
        } else if (!mResourceInfoMap.containsKey(url)) {
            RVLogger.d(LOG_TAG, "ResourceInfoMap not contains url: " + url);
        } else {
            rvToolsResourceInfo = mResourceInfoMap.get(url);
        }
        
        return rvToolsResourceInfo;
    }

    public void onReceiveResponseHeader(String url, Map<String, List<String>> headers) {
        if (TextUtils.isEmpty(url)) {
            RVLogger.d(LOG_TAG, "onReceiveResponseHeader, url is null");
        } else if (!mResourceInfoMap.containsKey(url)) {
            RVLogger.d(LOG_TAG, "onReceiveResponseHeader, not contains url: " + url);
        } else {
            RVToolsResourceInfo rvToolsResourceInfo = mResourceInfoMap.get(url);
            // Headers replace any earlier ones on the entry; they are not merged.
            rvToolsResourceInfo.setResponseHeader(headers);
        }
    }

    public void onLoadResource(ResourceLoadContext resourceLoadContext) {
        // The key is uri.toString(), so later lookups by response URL or header marker only match
        // if they produce exactly this string.
        String url = resourceLoadContext.uri.toString();
        if(mResourceInfoMap.containsKey(url)) {
            RVLogger.d(LOG_TAG, "onLoadResource, contains url: " + url);
            return;
        }

        String host = resourceLoadContext.uri.getHost();
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        String appId = toolsManager.getCurrentAppId();
        // A host beginning with the current app id counts as offline, e.g. app id 1001 with host
        // 1001abc; an empty host counts as online.
        boolean isOffLineResource = !TextUtils.isEmpty(host) && host.startsWith(appId);
        RVToolsResourceInfo rvToolsResourceInfo = new RVToolsResourceInfo();
        rvToolsResourceInfo.setUrl(url);
        rvToolsResourceInfo.setMainDoc(resourceLoadContext.isMainDoc);
        rvToolsResourceInfo.setOffLineResource(isOffLineResource);
        mResourceInfoMap.put(url, rvToolsResourceInfo);
    }

    public void onLoadGlobalResource(String url, boolean isMainDoc, boolean isOffLineResource) {
        if(mResourceInfoMap.containsKey(url)) {
            RVLogger.d(LOG_TAG, "onLoadResource, contains url: " + url);
            return;
        }
        RVToolsResourceInfo rvToolsResourceInfo = new RVToolsResourceInfo();
        rvToolsResourceInfo.setUrl(url);
        rvToolsResourceInfo.setMainDoc(isMainDoc);
        rvToolsResourceInfo.setOffLineResource(isOffLineResource);
        // Global resources belong to no page, so their page URL is the fixed label "App" until a
        // response sets a real one.
        rvToolsResourceInfo.setPageUrl("App");
        mResourceInfoMap.put(url, rvToolsResourceInfo);
    }

    public void onResourceResponse(ResourceResponseInfo resourceResponseInfo) {
        // Responses for unrecorded URLs are ignored rather than creating entries.
        if (!mResourceInfoMap.containsKey(resourceResponseInfo.mUrl)) {
            RVLogger.d(LOG_TAG, "onResourceResponse, not contains url: " + resourceResponseInfo.mUrl);
            return;
        }

        RVToolsResourceInfo rvToolsResourceInfo = mResourceInfoMap.get(resourceResponseInfo.mUrl);
        rvToolsResourceInfo.setStatusCode(resourceResponseInfo.mStatusCode);
        // The response's main-doc flag overwrites the one set at load time.
        rvToolsResourceInfo.setMainDoc(resourceResponseInfo.mIsMainDoc);
        rvToolsResourceInfo.setMimeType(resourceResponseInfo.mMimeType);
    }

}
