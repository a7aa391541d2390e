/*
 * Handles the render's rvToolsFetchResource bridge call, whose parameters carry the page's
 * performance resource timings, and forwards them as a RESOURCE operation message. The call is
 * dropped when tools have not run, when the context is offline, or when the render sets an error
 * flag. The timing array is filtered in place: non-object entries and entries isAppxResource flags
 * are removed. Only a non-empty result is sent, keyed by what UrlUtils.getHash returns for the
 * page URL. Any exception while parsing, filtering or sending is logged and swallowed.
 */
package com.alibaba.ariver.tools.extension;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;

/**
 * 上报各种资源
 */
@Keep
public class RVToolsResourceExtension implements BridgeExtension{
    private static final String LOG_TAG = "RVTools_RVToolsResourceExtension";

    static {
        ReportUtil.addClassCallTime(-725937375);
        ReportUtil.addClassCallTime(1806634212);
    }

    @ActionFilter
    public void rvToolsFetchResource(@BindingNode(Page.class) Page page,
                                     @BindingRequest JSONObject param) {
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }

        RVToolsManager rvToolsKernelManager = RVProxy.get(RVToolsManager.class);

        if (!rvToolsKernelManager.getContext().isNetWorkMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
            // 离线模式,不上报
            return;
        }

        // Only an explicit true error flag drops the call; an absent key counts as success.
        boolean isError = param.containsKey("error") && param.getBooleanValue("error");
        if (isError) {
            RVLogger.d(LOG_TAG, "found error: " + param.toString());
            return;
        }

        try {
            String pageUrl = param.getString("pageUrl");
            pageUrl = UrlUtils.getHash(pageUrl);

            // If the array is missing, the next line throws, and the catch below logs and abandons
            // the report.
            JSONArray performanceResourceTiming = param.getJSONArray("performanceResourceTiming");
            RVLogger.d(LOG_TAG, "pageUrl: " + pageUrl + ", render resource count: " + performanceResourceTiming.size());
            // An explicit iterator is used because entries are removed while walking; removing
            // through the list inside a for-each loop would throw ConcurrentModificationException.
            Iterator<Object> iterator = performanceResourceTiming.iterator();
            while (iterator.hasNext()) {
                Object resourceItem = iterator.next();
                RVLogger.d(LOG_TAG, "resource item: " + resourceItem.toString());
                if (!(resourceItem instanceof JSONObject)) {
                    iterator.remove();
                } else {
                    // appx的资源需要在这里过滤掉
                    JSONObject resourceItemJson = (JSONObject)resourceItem;
                    if (isAppxResource(resourceItemJson)) {
                        iterator.remove();
                    }
                }
            }

            // If every entry was filtered out, nothing is sent.
            if (performanceResourceTiming.size() <= 0) {
                RVLogger.d(LOG_TAG, "performanceResourceTiming size <= 0");
                return;
            }

            JSONObject data = new JSONObject();
            // For example, a key of pages/index with two remaining entries gives {"pages/index":
            // [{...}, {...}]}.
            data.put(pageUrl, performanceResourceTiming);
            OperationRequest request = OperationRequest.obtain(MessageType.RESOURCE, data);
            RVLogger.d(LOG_TAG, "resource request: " + request.toJSONString());
            rvToolsKernelManager.dispatchOperationMessage(request);
        } catch (Throwable t) {
            RVLogger.e(LOG_TAG, t);

        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * An entry counts as a framework resource when its url is empty or starts with the af-appx
     * prefix. It also counts when its host begins with the current app id and its url ends in
     * index.html, index.js or favicon.ico. For example, a url on such a host ending in index.js is
     * dropped, while app.css on the same host is kept.
     */
    private boolean isAppxResource(JSONObject resourceItem) {
        String url = resourceItem.getString("url");
        boolean isAppxResource = false;
        // Entries without a url are dropped together with the framework ones.
        if (TextUtils.isEmpty(url)) {
            isAppxResource = true;
        } else {
            if (url.startsWith("https://appx/af-appx")) {
                isAppxResource = true;
            } else {
                // An exception raised here is not caught locally; it propagates to the catch in
                // rvToolsFetchResource, which abandons the whole report.
                RVToolsManager rvToolsKernelManager = RVProxy.get(RVToolsManager.class);
                String currentAppId = rvToolsKernelManager.getCurrentAppId();
                String host = RVToolsCommonUtil.getHost(url);

                // host以当前appId开头, 且是index.html/index.js/favicon.ico的资源也当作appx资源
                isAppxResource = host.startsWith(currentAppId) && (url.endsWith("index.html") || url.endsWith("index.js") || url.endsWith("favicon.ico"));
            }
        }

        return isAppxResource;
    }
}
