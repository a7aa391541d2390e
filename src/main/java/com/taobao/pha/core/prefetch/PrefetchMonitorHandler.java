/*
 * Collects prefetch metrics for each page URL and reports them to AppMonitor under module
 * "page_pha", point "prefetch". The constructor registers the dimensions pageName and traceId and
 * the measure prefetchTime. setData stores values in a nested map, keyed first by URL and then by
 * field name. commitData posts a task to the PHAGlobal handler; that task builds the dimension and
 * measure values from the URL's map, commits them, and always removes the map afterwards.
 */
package com.taobao.pha.core.prefetch;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrefetchMonitorHandler implements IPHAMonitorHandler {
    /**
     * The outer key is the page URL later passed to commitData; the inner keys are field names,
     * such as "traceId" and "prefetchTime", which are read back at commit time.
     */
    private Map<String, Map<String, Object>> mData  = new ConcurrentHashMap<>();

    /**
     * Set only after registration succeeds; if register throws, the exception is printed and the
     * flag stays false.
     */
    private boolean mInited = false;
    public PrefetchMonitorHandler() {
        init();
    }

    private void init() {
        if (!mInited) {
            try {
                DimensionSet dim = DimensionSet.create();
                dim.addDimension("pageName");
                dim.addDimension("traceId");

                MeasureSet mea = MeasureSet.create();
                mea.addMeasure(new Measure("prefetchTime"));

                AppMonitor.register("page_pha", "prefetch", mea, dim);
                mInited = true;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void setData(String key, String value, Object data) {
        if (mData.get(key) == null) {
            mData.put(key, new ConcurrentHashMap<String, Object>());
        }
        Map<String, Object> existData = mData.get(key);
        if (existData != null) {
            existData.put(value, data);
        }
    }

    private void removeData(String key) {
       mData.remove(key);
    }


    @Override
    public void commitData(final String url) {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Map<String, Object> existData = mData.get(url);
                        // If nothing was recorded for this URL, nothing is reported, but the
                        // finally block still removes the entry.
                        if (existData == null || existData.size() == 0) {
                            return;
                        }

                        DimensionValueSet dim = DimensionValueSet.create();
                        dim.setValue("pageName", url);

                        String traceId = (String)existData.get("traceId");
                        // traceId is optional, and a missing or empty one leaves that dimension
                        // unset.
                        if (!TextUtils.isEmpty(traceId)) {
                            dim.setValue("traceId", traceId);
                        }


                        // Unboxing fails if prefetchTime is missing or is not a Long. For example,
                        // a map holding only "traceId" throws here, the exception is logged below,
                        // and no stat is committed.
                        long costTime = (Long)existData.get("prefetchTime");
                        MeasureValueSet mea = MeasureValueSet.create();
                        mea.setValue("prefetchTime", costTime);

                        AppMonitor.Stat.commit("page_pha", "prefetch", dim, mea);


                    } catch (Exception exception) {
                        LogUtils.loge("Monitor", "commitData exception:" + exception.getMessage());
                    } finally {
                        // This runs on every path, including the early return and exceptions, so
                        // each commit uses up the URL's data and later setData calls start a new
                        // map.
                        removeData(url);
                    }
                }
            });
    }
}
