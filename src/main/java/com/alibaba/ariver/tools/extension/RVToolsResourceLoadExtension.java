/*
 * Hooks a page's resource pipeline to feed RVToolsResourceLoadManager and report each finished
 * resource to the tools channel. load and loadGlobalResource only record the request and return
 * null, so this extension never supplies a resource itself. onReceivedResponseHeader attaches
 * headers to the entry named by a marker header. onResourceResponse updates the entry, stamps the
 * current page URI on it and dispatches a RESOURCE_INFO message. The page comes from setNode, so
 * entries only get a page URI once a live node has been set.
 */
package com.alibaba.ariver.tools.extension;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.extensions.ReceivedHeaderPoint;
import com.alibaba.ariver.engine.api.extensions.ResourceResponseInfo;
import com.alibaba.ariver.engine.api.extensions.ResourceResponsePoint;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.resourceload.RVToolsResourceInfo;
import com.alibaba.ariver.tools.core.resourceload.RVToolsResourceLoadManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class RVToolsResourceLoadExtension implements ReceivedHeaderPoint, ResourceResponsePoint, ResourceLoadPoint, NodeAware<Page> {

    private static final String LOG_TAG = "RVTools_ResourceLoadExtension";
    /**
     * Held strongly after setNode unwraps the weak reference; stays null if the reference was
     * already cleared.
     */
    private Page mCurrentPage;

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onReceivedResponseHeader(Map<String, List<String>> headers) {
        // Without the marker header the URL stays empty, and the manager then logs and ignores the
        // headers.
        String url = "";
        if(headers.containsKey("RVToolsAssociateUrlForResponseHeader")){
            // Only the first value of the marker header is used as the resource URL.
            url = headers.get("RVToolsAssociateUrlForResponseHeader").get(0);
        }
        RVToolsResourceLoadManager.getInstance().onReceiveResponseHeader(url, headers);
    }
    
    @Override
    public void onResourceResponse(ResourceResponseInfo resourceResponseInfo) {
        // The entry is updated before it is read back, so the message carries this response's
        // status code and mime type.
        RVToolsResourceLoadManager.getInstance().onResourceResponse(resourceResponseInfo);

        RVToolsResourceInfo resourceInfo = RVToolsResourceLoadManager.getInstance().getResourceInfo(resourceResponseInfo.mUrl);
        if(mCurrentPage != null && resourceInfo != null) {
            // Overwrites the page URL on every response, including the "App" label set for global
            // resources.
            resourceInfo.setPageUrl(mCurrentPage.getPageURI());
        }
        if (null != resourceInfo) {
            notifyServerResourceLoadFinish(resourceInfo);
        } else {
            RVLogger.d(LOG_TAG, "onResourceResponse, no resourceInfo found");
        }
    }

    @Override
    public Resource load(ResourceLoadContext resourceLoadContext) {
        RVToolsResourceLoadManager.getInstance().onLoadResource(resourceLoadContext);

        return null;
    }

    @Override
    public Resource loadGlobalResource(String url) {
        // Global resources are always recorded as not main doc and as offline.
        RVToolsResourceLoadManager.getInstance().onLoadGlobalResource(url, false, true);

        return null;
    }

    private void notifyServerResourceLoadFinish(RVToolsResourceInfo resourceInfo) {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageUrl", toolsManager.getCurrentPageUrl());
        jsonObject.put("resourceUrl", resourceInfo.getUrl());
        // Keys such as "status code" and "request header" contain spaces and are sent exactly as
        // written.
        jsonObject.put("status code", resourceInfo.getStatusCode());
        jsonObject.put("isMainDoc", resourceInfo.isMainDoc());
        jsonObject.put("isOffLineResource", resourceInfo.isOffLineResource());
        if (!TextUtils.isEmpty(resourceInfo.getMimeType())) {
            jsonObject.put("MimeType", resourceInfo.getMimeType());
        }
        // Header maps are added only when non-empty, so absent headers leave no key in the
        // message.
        if (resourceInfo.getRequestHeader() != null && resourceInfo.getRequestHeader().size() > 0) {
            jsonObject.put("request header", resourceInfo.getRequestHeader());
        }
        if (resourceInfo.getResponseHeader() != null && resourceInfo.getResponseHeader().size() > 0) {
            jsonObject.put("response header", resourceInfo.getResponseHeader());
        }
        if(!TextUtils.isEmpty(resourceInfo.getPageUrl())){
            jsonObject.put("pageUrl", resourceInfo.getPageUrl());
        }
        toolsManager.dispatchOperationMessage(OperationRequest.obtain(MessageType.RESOURCE_INFO, jsonObject));
    }

    @Override
    public void setNode(WeakReference<Page> target) {
        // Takes the page from the weak reference; a cleared reference leaves mCurrentPage null, so
        // page URLs are not stamped.
        mCurrentPage = target.get();
    }

    @Override
    public Class<Page> getNodeType() {
        // Binds this extension to Page nodes, which decides what setNode receives.
        return Page.class;
    }
}
