/*
 * Receives WindVane page performance callbacks for one app and routes them onward. Stage times,
 * statistics and properties go to the monitor proxies, and resource load events go to the flow log
 * and to the resource perception extension points. Status codes are held per URL between
 * onResourceReceivedStatusCode and onResourceFinished. convertTimeStandard moves timestamps
 * between the elapsedRealtime clock and wall-clock time.
 */
package com.alibaba.triver.triver_render.performance;

import android.os.SystemClock;
import android.taobao.windvane.extra.performance2.WVPerformance;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.tracedebug.TRTraceDebug;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class TRPageTracker implements WVPerformance {
    /**
     * May be null: recordStage then returns early, while the other callbacks still pass it on.
     */
    private App app;

    static {
        ReportUtil.addClassCallTime(-1478887132);
        ReportUtil.addClassCallTime(-1152395353);
    }

    public TRPageTracker(App app) {
        this.app = app;
        statusCodes = new HashMap<>();
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    /**
     * Keyed by URL; an entry lives from its status-code callback until onResourceFinished removes
     * it, and a repeated status for the same URL overwrites the earlier one.
     */
    private HashMap<String, Integer> statusCodes;

    @Override
    public void recordStage(String s, long l) {
        try{
            if(app == null) {
                return;
            }
            // Both finishLoad and firstScreenPaint count as first screen: the jump start timestamp
            // is shifted from elapsedRealtime to wall clock, but l is passed unconverted.
            if(TextUtils.equals(s, "finishLoad") || TextUtils.equals(s, "firstScreenPaint")){
                long jumpStartTime = app.getSceneParams().getLong("jumpAppStartTimeStamp");
                TRTraceDebug traceDebug = ExtensionPoint.as(TRTraceDebug.class).node(app).create();
                if(traceDebug != null) {
                    traceDebug.receiveStartUpTime(convertTimeStandard(jumpStartTime,true), l);
                }
                // Logged as firstScreenPaint even when the stage was finishLoad.
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("firstScreenPaint", "firstScreenPaint");
            }else{
                // Other stages convert l from wall clock to elapsedRealtime, e.g. with wall
                // 1,000,000 and elapsed 400,000 the offset is 600,000, so a stage at 1,000,500
                // becomes 400,500.
                RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(app,s,convertTimeStandard(l,false));
            }

        }catch (Throwable e){
            // Any failure, including a missing scene param or proxy, is printed and swallowed so
            // the WebView callback never throws.
            e.printStackTrace();
        }


    }

    @Override
    public void recordStatistics(String key, long value) {
        try{
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, key,String.valueOf(value));
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void recordProperties(String key, Object value) {
        try{
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, key,String.valueOf(value));
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResourceStarted(String url) {
        try{
            if(!TextUtils.isEmpty(url)){
                // The flow log is skipped for an empty URL, but the perception request below still
                // fires with it.
                RVProxy.get(RVMonitor.class).flowLog("WEBVIEW_RESOURCE_START", "URL: "+url, "RENDER",
                        app != null ? app.getAppId() : "", null, null);
            }
            ResourcePerceptionRequestPoint resourcePerceptionRequestPoint = ExtensionPoint.as(ResourcePerceptionRequestPoint.class).node(app).create();
            if(resourcePerceptionRequestPoint != null) {
                resourcePerceptionRequestPoint.onResourceRequest(url, null, null, System.currentTimeMillis());
            }
        }catch (Throwable e){

        }
    }

    @Override
    public void onResourceReceivedStatusCode(String url, int statusCode) {
        if(!TextUtils.isEmpty(url)){
            statusCodes.put(url,new Integer(statusCode));
        }
    }

    @Override
    public void onResourceFinished(String url, int i2) {
        int statusCode = 0;
        // Only URLs with a recorded status are logged and removed; otherwise the response is
        // reported with status 0.
        if(!(statusCodes.get(url) == null || TextUtils.isEmpty(url))){
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("URL: ").append(url).append("\uff0cstatusCode\uff1a").append(String.valueOf(statusCodes.get(url)));
            RVProxy.get(RVMonitor.class).flowLog("WEBVIEW_RESOURCE_FINISHED", stringBuffer.toString(), "RENDER",
                    app != null ? app.getAppId() : "", null, null);
            // Read before remove, because the entry is deleted on the next line.
            statusCode = statusCodes.get(url);
            statusCodes.remove(url);
        }

        // Fires on every finish, whether or not a status code was seen.
        ResourcePerceptionResponsePoint resourcePerceptionResponsePoint = ExtensionPoint.as(ResourcePerceptionResponsePoint.class).node(app).create();
        if(resourcePerceptionResponsePoint != null) {
            resourcePerceptionResponsePoint.onResourceResponse(url, statusCode, null, null, System.currentTimeMillis(), i2);
        }
    }

    public static long convertTimeStandard(long time, boolean isSystemTime){
        // The offset is sampled on each call, so conversions reflect the clocks at that moment
        // rather than at the event time.
        long differenceTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        if(isSystemTime){
            time = differenceTime + time;
        }else{
            time = time - differenceTime;
        }
        return time;
    }
}
