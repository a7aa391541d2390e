/*
 * Turns performance, startup, DOM and image measurements into trace strings for a
 * TraceDataCachePool. Each send method builds a JSON payload and wraps it in a TraceDataBean with
 * a behavior code and an info tag. It then routes the bean through sendTraceData, which serializes
 * it and queues the string with the pool. The pool is held by a weak reference, so once it is
 * collected every send is dropped silently.
 */
package com.alibaba.ariver.tracedebug.core;

import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.tracedebug.bean.DomInfo;
import com.alibaba.ariver.tracedebug.bean.ImageResource;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.collector.DomCollector;
import com.alibaba.ariver.tracedebug.collector.ImageResourceCollector;
import com.alibaba.ariver.tracedebug.executor.InjectJsAction;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class TraceDataReporter {
    /**
     * Static, so every reporter instance reads the last value written; TraceDebugManager sets
     * both.
     */
    public static long appxBaseTime;
    public static long clientBaseTime;

    private String homePageUrl;
    private WeakReference<TraceDataCachePool> cachePoolRef;

    static {
        ReportUtil.addClassCallTime(-1453082018);
    }

    public TraceDataReporter(String homePageUrl, TraceDataCachePool cachePool) {
        this.homePageUrl = homePageUrl;
        cachePoolRef = new WeakReference<>(cachePool);
    }

    public void sendCpu(String id, String cpu, String page) {
        sendInstantData(id, "P", "CPU", cpu, page);
    }

    public void sendMem(String id, String mem, String page) {
        sendInstantData(id, "P", "MEMORY", mem, page);
    }

    public void sendFPS(String id, String fps, String page) {
        sendInstantData(id, "P", "FPS", fps, page);
    }

    /**
     * Integer.parseInt throws NumberFormatException on a non-numeric value, and that reaches the
     * caller. For example, sendCpu(id, "37", page) yields a P/CPU record whose payload holds CPU
     * as the integer 37 plus the page, stamped with the current time.
     */
    private void sendInstantData(String id, String behavior, String info, String data, String page) {
        JSONObject object = new JSONObject();
        object.put(info, Integer.parseInt(data));
        object.put("page", page);

        TraceDataBean bean = TraceDataBean.obtain(id, behavior, info,
                String.valueOf(System.currentTimeMillis()), object.toJSONString());
        sendTraceData(bean);
    }

    public void sendStartupTime(String id, String startTime, String endTime) {
        // Both times are parsed as longs; for example, start "1000" and end "1800" give STARTUP
        // "800", stored as a string unlike the integer values of sendInstantData.
        long interval = Long.parseLong(endTime) - Long.parseLong(startTime);
        JSONObject object = new JSONObject();
        object.put("STARTUP", String.valueOf(interval));
        object.put("page", homePageUrl);

        TraceDataBean bean = TraceDataBean.obtain(id, "P", "STARTUP", startTime, endTime, object.toJSONString());
        sendTraceData(bean);

        final TraceDataCachePool cachePool = cachePoolRef.get();
        if (cachePool != null) {
            // After a 5 second sleep on an idle-type executor thread, an autoAudit message is
            // queued as a plain message, so the pool's next connected run sends it ahead of
            // waiting trace batches.
            ExecutorUtils.runNotOnMain(ExecutorType.IDLE, new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                        JSONObject object = new JSONObject();
                        object.put("type", "autoAudit");
                        cachePool.cacheMsg(object.toJSONString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Nothing is sent if the app context is null or the collector returns no info; the record is
     * tagged D/DOM with an empty id.
     */
    public void sendDomAudit(Page page, InjectJsAction action) {
        AppContext appContext = page.getApp().getAppContext();
        if (appContext != null) {
            DomCollector collector = new DomCollector(appContext.getContext());
            DomInfo info = collector.collectInfoFrom(action);
            if (info != null) {
                JSONObject object = new JSONObject();
                object.put("page", page.getPageURI());
                object.put("domSize", info.size);
                object.put("domWidth", info.width);
                object.put("domDepth", info.depth);
                sendTraceData(TraceDataBean.obtain("", "D", "DOM",
                        String.valueOf(System.currentTimeMillis()), object.toJSONString()));
            }
        }
    }

    public void sendImageScaleAudit(Page page, InjectJsAction action) {
        AppContext appContext = page.getApp().getAppContext();
        if (appContext != null) {
            ImageResourceCollector collector = new ImageResourceCollector(appContext.getContext());
            // One I/SCALE record per collected image, each stamped with its own time.
            for (ImageResource info : collector.collectInfoFrom(action)) {
                JSONObject object = new JSONObject();
                object.put("url", info.getSrc());
                object.put("page", page.getPageURI());
                object.put("clientWidth", info.getClientWidth());
                object.put("clientHeight", info.getClientHeight());
                object.put("naturalWidth", info.getNaturalWidth());
                object.put("naturalHeight", info.getNaturalHeight());
                sendTraceData(TraceDataBean.obtain("", "I", "SCALE",
                        String.valueOf(System.currentTimeMillis()), object.toJSONString()));
            }
        }
    }

    public void sendTraceData(TraceDataBean bean) {
        // The bean is serialized before recycle, so the queued string is taken before the bean is
        // handed back.
        String traceData = bean.toString();
        sendTraceData(traceData);
        bean.recycle();
    }

    public void sendTraceData(String traceData) {
        // If the pool has been collected, the trace is dropped.
        TraceDataCachePool cachePool = cachePoolRef.get();
        if (cachePool != null) {
            cachePool.cacheTrace(traceData);
        }
    }
}
