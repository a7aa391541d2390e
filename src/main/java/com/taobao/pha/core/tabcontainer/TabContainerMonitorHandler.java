/*
 * Collects first-screen time and render result per URL key and reports them to AppMonitor under
 * page_pha/tab_frame. setData fills a per-key map. commitData then posts a task to the global PHA
 * handler, which builds the dimension and measure sets from that map, commits them and always
 * removes the key afterwards. The metric schema is registered once, in the constructor; if
 * registration throws, mInited stays false and nothing retries it.
 */
package com.taobao.pha.core.tabcontainer;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TabContainerMonitorHandler implements IPHAMonitorHandler {
    /**
     * Keyed by URL key; each value maps metric names to raw values. Writes go through the instance
     * lock, while the committing task reads without it.
     */
    private Map<String, Map<String, Object>> mData = new ConcurrentHashMap<String, Map<String, Object>>();
    private boolean mInited = false;

    public TabContainerMonitorHandler() {
        init();
    }

    private void init() {
        if (mInited) return;
        try {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("url_key");
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure("fs_time");//首屏时间
            measureSet.addMeasure("render_result");//渲染结果
            AppMonitor.register("page_pha", "tab_frame", measureSet, dimensionSet);
            mInited = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeData(String urlKey) {
        synchronized (TabContainerMonitorHandler.this) {
            mData.remove(urlKey);
        }
    }

    @Override
    public void setData(String urlKey, String key, Object data) {
        synchronized (TabContainerMonitorHandler.this) {
            // Creates the inner map lazily inside the lock, so two threads setting the first value
            // for one key share the same map.
            if (mData.get(urlKey) == null) {
                mData.put(urlKey, new ConcurrentHashMap<String, Object>());
            }
            Map<String, Object> map = mData.get(urlKey);
            if (null != map) {
                map.put(key, data);
            }
        }
    }

    @Override
    public void commitData(final String urlKey) {
        // The report is built when the posted task runs, so values set after this call but before
        // the task reads the map are still included.
        PHAGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> map = mData.get(urlKey);
                    if (null == map || map.size() == 0) {
                        return;
                    }
                    DimensionValueSet dimensionValue = DimensionValueSet.create();
                    dimensionValue.setValue("url_key", urlKey);
                    MeasureValueSet measureValue = MeasureValueSet.create();
                    Object fsTime = map.get("fs_time");
                    // fs_time is accepted as a Long or an Integer; any other type, or a missing
                    // value, leaves that measure unset. render_result must be an Integer.
                    if (fsTime instanceof Long) {
                        measureValue.setValue("fs_time", (Long) fsTime);
                    } else if (fsTime instanceof Integer) {
                        measureValue.setValue("fs_time", (Integer) fsTime);
                    }
                    Object renderResult = map.get("render_result");
                    if (renderResult instanceof Integer) {
                        measureValue.setValue("render_result", (Integer) renderResult);
                    }
                    AppMonitor.Stat.commit("page_pha", "tab_frame", dimensionValue, measureValue);
                } catch (Exception e) {
                    LogUtils.loge("Monitor", "commitData exception:" + e.getMessage());
                } finally {
                    // Runs even when the map was empty or the commit threw, so each commit clears
                    // the key and a later setData starts a fresh map.
                    removeData(urlKey);
                }
            }
        });
    }
}
