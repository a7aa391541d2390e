/*
 * Pairs network resource requests with their responses by URL and reports each completed pair as a
 * trace record. onResourceRequest stores a ResourceBean with URL, type, start time and active page
 * URI. onResourceResponse looks the bean up, fills in code, end time and size, and sends it unless
 * a TraceDebugPoint filters the URL. The map shared by the two callbacks is cleared on
 * initialization.
 */
package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.ariver.tracedebug.bean.ResourceBean;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourcePercetionExtension implements ResourcePerceptionRequestPoint, ResourcePerceptionResponsePoint {

    private static final String TAG = "TraceDebugLog_";

    /**
     * Keyed by URL, so a later request for the same URL replaces the earlier bean; responses read
     * with get, so entries remain until onInitialized clears them.
     */
    private Map<String,ResourceBean> requestMap;

    private App app;

    private TraceDataReporter reporter;

    static {
        ReportUtil.addClassCallTime(-89870296);
        ReportUtil.addClassCallTime(1336171703);
        ReportUtil.addClassCallTime(-1178257383);
    }

    public ResourcePercetionExtension(App app, TraceDataReporter reporter) {
        this.app = app;
        this.reporter = reporter;
        // ConcurrentHashMap lets request and response callbacks touch the map from different
        // threads without extra locking, but it rejects null keys.
        requestMap = new ConcurrentHashMap<>();
    }

    @Override
    public void onInitialized() {
        requestMap.clear();
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onResourceRequest(String url, String type, Map<String, String> reqHeaders, long startTime) {
        ResourceBean resource = new ResourceBean();
        resource.url = url;
        resource.type = type;
        resource.startTime = startTime;
        Page page = app.getActivePage();
        if (page != null){
            resource.pageUrl = page.getPageURI();
        }else {
            // Empty string instead of null keeps the "page" JSON field a string when no page is
            // active.
            resource.pageUrl = "";
        }
        requestMap.put(url, resource);
    }

    @Override
    public void onResourceResponse(String url, int code, String mimeType, Map<String, String> respHeaders, long endTime, long size) {
        ResourceBean resource = requestMap.get(url);
        // A response with no recorded request is logged and dropped.
        if (resource == null){
            RVLogger.d(TAG, "request may not be fetch.");
            return;
        }
        resource.url = url;
        resource.code = code;
        resource.endTime = endTime;
        resource.size = size;
        sendTrace(resource);
    }

    private void sendTrace(ResourceBean bean){
        TraceDebugPoint traceDebugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(app)
                .create();
        // A TraceDebugPoint returning true for the URL suppresses the report.
        if (traceDebugPoint != null && traceDebugPoint.onFiltWebViewResource(bean.url)){
            return;
        }
        JSONObject json = new JSONObject();
        json.put("httpCode", bean.code);
        json.put("page", bean.pageUrl);
        json.put("url", bean.url);
        json.put("type", bean.type);
        json.put("size", bean.size);
        // Unlike the script trace, this passes start and end times as two separate strings.
        TraceDataBean trace = TraceDataBean.obtain("", "N", "NET", String.valueOf(bean.startTime), String.valueOf(bean.endTime),
                json.toJSONString());
        reporter.sendTraceData(trace);
    }

}
