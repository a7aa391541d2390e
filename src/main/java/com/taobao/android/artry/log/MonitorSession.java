/*
 * Collects monitoring data for one AR try-on session and sends it, one event at a time, to UT
 * analytics, AppMonitor, or both. registerDimensionAndMeasure builds static per-event dimension
 * and measure lists from the enums, and every session shares them. Instances gather per-event
 * params, global params, counters, error logs and extra-info providers. commitBizEvent then
 * resolves each registered dimension and measure from those pools, consumes the event's params and
 * logs, and sends the result. Error logs also go to the business error reporter and TLog through
 * crashReport.
 */
package com.taobao.android.artry.log;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.android.artry.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 负责具体的与UT进行交互的类
 */
public class MonitorSession {

    public static final CommitType DEFAULT_COMMIT_TYPE = CommitType.ALL;
    public static boolean sIsUploadLogToUT = false;
    /**
     * Shared by all sessions. It is set by registerDimensionAndMeasure and read at commit time to
     * choose UT, AppMonitor, or both.
     */
    public static CommitType sCommitType = DEFAULT_COMMIT_TYPE;
    /**
     * Dimensions attached to every event. They are rebuilt from scratch on each registration.
     */
    private static List<ARTryDimension> sGlobalDimensionList = new ArrayList<ARTryDimension>();
    /**
     * Per-event dimension and measure lists. commitBizEvent looks its event up here with no null
     * check, so registration must run before any commit.
     */
    private static Map<ARTryEvent, List<ARTryDimension>> sLocalDimensionList = new HashMap<ARTryEvent, List<ARTryDimension>>();
    private static Map<ARTryEvent, List<ARTryMeasure>> sMeasureList = new HashMap<>();
    private String mSessionId;
    /**
     * Each pool has its own lock, so params, logs and providers can be added from different
     * threads without sharing one monitor.
     */
    private Object mUploadLogLock = new Object();
    private Object mProviderListLock = new Object();
    private Object mParamPoolLock = new Object();
    private Object mGlobalParamPoolLock = new Object();
    /**
     * Values collected for each event since that event's last commit. The map is created lazily,
     * and commitBizEvent removes the event's entry.
     */
    private Map<ARTryEvent, JSONObject> mParamPool;
    private Map<ARTryEvent, List<ExceptionLog>> mUploadedLog;
    /**
     * Values kept for the whole session and offered to every commit as a fallback source for
     * dimensions and measures.
     */
    private JSONObject mGlobalParamPool;
    private List<IMonitorInfoProvider> mCurrentMonitorInfoProviders;
    private Context mContext;

    static {
        ReportUtil.addClassCallTime(-1026406849);
    }

    /**
     * @param uniqueSessionId 唯一标识符
     */
    public MonitorSession(Context context, String uniqueSessionId) {
        this.mSessionId = uniqueSessionId;
        this.mContext = context;
    }

    public static void crashReport(Context context, String exceptionInfo, String logMessage) {
        crashReport(context, exceptionInfo, logMessage, null);
    }

    /**
     * 获得当前所有信息提供者提供的与事件相关的额外的信息
     *
     * @return 获得的信息的总JSONArray集合
     */
    private JSONArray fetchExtraContextInfo(ARTryEvent artryEvent) {
        JSONArray ret = new JSONArray();
        // Providers are called while this lock is held. A provider that throws is skipped
        // silently, and empty or null results are not added.
        synchronized (mProviderListLock) {
            if (!Utils.isCollectionEmpty(mCurrentMonitorInfoProviders)) {
                for (IMonitorInfoProvider provider : mCurrentMonitorInfoProviders) {
                    if (provider != null) {
                        if (provider.needFetchMonitorInfo(artryEvent)) {
                            JSONObject item = null;
                            try {
                                item = provider.fetchMonitorInfo(artryEvent);
                            } catch (Throwable tr) {

                            }
                            if (!Utils.isCollectionEmpty(item)) {
                                ret.add(item);
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Picks the dimensions whose attached events include the given event. The scan stops at the
     * first constant whose attached array is null or empty, so constants declared after it are
     * never considered. A dimension listing the event twice is added twice.
     */
    private static List<ARTryDimension> generateDimensionListByEvent(ARTryEvent event) {
        List<ARTryDimension> ret = new ArrayList<ARTryDimension>();
        for (ARTryDimension dimension : ARTryDimension.values()) {
            ARTryEvent[] attachedEvents = dimension.mAttachedEvents;
            if (attachedEvents != null && attachedEvents.length > 0) {
                for (ARTryEvent attachedEvent : attachedEvents) {
                    if (attachedEvent == event) {
                        ret.add(dimension);
                    }
                }
            } else {
                break;
            }
        }
        return ret;
    }

    /**
     * Same scan as for dimensions, applied to the measure enum, including the stop at the first
     * constant with no attached events.
     */
    private static List<ARTryMeasure> generateMeasureListByEvent(ARTryEvent event) {
        List<ARTryMeasure> ret = new ArrayList<ARTryMeasure>();
        for (ARTryMeasure measure : ARTryMeasure.values()) {
            ARTryEvent[] attachedEvents = measure.mAttachedEvents;
            if (attachedEvents != null && attachedEvents.length > 0) {
                for (ARTryEvent attachedEvent : attachedEvents) {
                    if (attachedEvent == event) {
                        ret.add(measure);
                    }
                }
            } else {
                break;
            }
        }
        return ret;
    }

    /**
     * A null type falls back to ALL. The type chosen here also governs later commits. The
     * per-event lists are built for every commit type, but AppMonitor registration happens only
     * for ALL or ONLY_APP_MONITOR.
     */
    public static void registerDimensionAndMeasure(CommitType commitType) {
        if (commitType == null) {
            commitType = DEFAULT_COMMIT_TYPE;
        }
        if (sCommitType != commitType) {
            sCommitType = commitType;
        }
        sGlobalDimensionList.clear();
        // These nine dimensions are sent with every event, ahead of that event's own dimensions.
        sGlobalDimensionList.add(ARTryDimension.ARTRY_TYPE);
        sGlobalDimensionList.add(ARTryDimension.BIZ_SOURCE);
        sGlobalDimensionList.add(ARTryDimension.BRAND);
        sGlobalDimensionList.add(ARTryDimension.OS);
        sGlobalDimensionList.add(ARTryDimension.OS_VERSION);
        sGlobalDimensionList.add(ARTryDimension.APP_VERSION);
        sGlobalDimensionList.add(ARTryDimension.PAGE_URL);
        sGlobalDimensionList.add(ARTryDimension.ENGINE_VERSION);
        sGlobalDimensionList.add(ARTryDimension.PREVIEW_RESOLUTION);
        sLocalDimensionList.clear();

        // The loop covers every event, so each sMeasureList entry is overwritten even though that
        // map is never cleared.
        for (ARTryEvent event : ARTryEvent.values()) {
            registerLocalDimensionAndMeasure(event, generateDimensionListByEvent(event),
                    generateMeasureListByEvent(event));
        }
    }

    private static void registerLocalDimensionAndMeasure(ARTryEvent event,
                                                         List<ARTryDimension> localDimensionList,
                                                         List<ARTryMeasure> measureList) {
        sLocalDimensionList.put(event, localDimensionList);
        sMeasureList.put(event, measureList);
        // AppMonitor learns the global plus local dimension names here. commitBizEvent later sends
        // values under the same names, except TIME_STAMP, which is never registered.
        if (sCommitType == CommitType.ALL || sCommitType == CommitType.ONLY_APP_MONITOR) {
            //[START] 执行APP Monitor的打点
            DimensionSet dimensionSet = DimensionSet.create();
            for (ARTryDimension field : sGlobalDimensionList) {
                dimensionSet.addDimension(field.mUploadedValue);
            }
            for (ARTryDimension field : localDimensionList) {
                dimensionSet.addDimension(field.mUploadedValue);
            }
            MeasureSet measureSet = MeasureSet.create();
            for (ARTryMeasure field : measureList) {
                measureSet.addMeasure(field.mUploadedValue);
            }
            AppMonitor.register("ARTry", event.name(), measureSet, dimensionSet);
            //[END] 执行APP Monitor的打点
        }

    }

    /**
     * Writing an existing key overwrites its value. Values stay until commitBizEvent consumes this
     * event's map.
     */
    public void addAPPMonitorParams(ARTryEvent event, String key, Object value) {
        JSONObject curr = null;
        synchronized (mParamPoolLock) {
            if (mParamPool == null) {
                mParamPool = new HashMap<>();
            }
            curr = mParamPool.get(event);
            if (curr == null) {
                curr = new JSONObject();
                mParamPool.put(event, curr);
            }
            curr.put(key, value);
        }
    }

    /**
     * 增加一次错误或异常的日志记录
     *
     * @param event 日志所属的事件
     * @param log   具体的异常日志
     */
    public void addLogParam(ARTryEvent event, ExceptionLog log) {
        // Logs pile up per event, duplicates included, until the next commit of that event removes
        // and reports them.
        synchronized (mUploadLogLock) {
            if (mUploadedLog == null) {
                mUploadedLog = new HashMap<>();
            }
            List<ExceptionLog> curr = mUploadedLog.get(event);
            if (curr == null) {
                curr = new ArrayList<>();
                mUploadedLog.put(event, curr);
            }
            curr.add(log);
        }
    }

    /**
     * 增加监控信息提供者，为了提供更全面的监控信息
     *
     * @param item 指定的详细信息的提供类
     */
    public void addMonitorInfoProvider(IMonitorInfoProvider item) {
        synchronized (mProviderListLock) {
            if (mCurrentMonitorInfoProviders == null) {
                mCurrentMonitorInfoProviders = new ArrayList<IMonitorInfoProvider>();
            }
            // A provider already present, by equals, is not added again.
            if (!mCurrentMonitorInfoProviders.contains(item)) {
                mCurrentMonitorInfoProviders.add(item);
            }
        }
    }

    /**
     * Resolves every registered dimension and measure for the event, sends them with session id,
     * extra info and pending logs, then forgets the event's params and logs. Events never
     * registered cause a NullPointerException when their list is read.
     */
    public void commitBizEvent(ARTryEvent event) {
        JSONObject dimensionValues = new JSONObject();
        JSONObject param = null;
        synchronized (mParamPoolLock) {
            if (mParamPool == null) {
                mParamPool = new HashMap<>();
            }
            // Removing rather than reading means the next commit of this event starts with no
            // event-specific params. Global params are left in place.
            param = mParamPool.remove(event);
        }
        JSONObject globalParam = null;
        synchronized (mGlobalParamPoolLock) {
            if (mGlobalParamPool == null) {
                mGlobalParamPool = new JSONObject();
            }
            // This is the live pool, not a snapshot, and it is read after the lock is released.
            globalParam = mGlobalParamPool;
        }
        for (ARTryDimension field : sGlobalDimensionList) {
            String value = ARTryDimensionValueGetter.fetchDimensionValue(mContext, field, globalParam, param);
            dimensionValues.put(field.mUploadedValue, value);
        }

        for (ARTryDimension field : sLocalDimensionList.get(event)) {
            String value = ARTryDimensionValueGetter.fetchDimensionValue(mContext, field, globalParam, param);
            dimensionValues.put(field.mUploadedValue, value);
        }
        // The timestamp goes only into the UT payload and is skipped when building the AppMonitor
        // dimensions.
        dimensionValues.put("TIME_STAMP", System.currentTimeMillis());
        JSONObject measureValues = new JSONObject();

        for (ARTryMeasure field : sMeasureList.get(event)) {
            Object value = ARTryMeasureValueGetter.fetchMeasureValue(field, globalParam, param);
            measureValues.put(field.mUploadedValue, value);
        }
        JSONObject basicInfo = new JSONObject();
        basicInfo.put("artry_dimensions", dimensionValues);
        basicInfo.put("artry_measures", measureValues);
        basicInfo.put("artry_session_id", mSessionId);
        basicInfo.put("EN", event.name());
        JSONArray extraInfo = fetchExtraContextInfo(event);
        List<ExceptionLog> finalLog = null;
        synchronized (mUploadLogLock) {
            if (!Utils.isCollectionEmpty(mUploadedLog)) {
                // The event's logs are consumed here, so each log is reported at most once.
                finalLog = mUploadedLog.remove(event);
            }
        }
        if (!Utils.isCollectionEmpty(finalLog)) {
            for (ExceptionLog curr : finalLog) {
                // Each pending log goes to the crash reporter whatever the commit type is.
                crashReport(mContext, curr);
            }
        }
        if (sCommitType == CommitType.ALL || sCommitType == CommitType.ONLY_UT) {
            Map<String, String> extraParam = new HashMap<>();
            extraParam.put("EXTRAI", basicInfo.toJSONString());
            if (!Utils.isCollectionEmpty(extraInfo)) {
                extraParam.put("EXTRACI", extraInfo.toJSONString());
            }
            // The joined log text is attached only when the flag is on and that text is non-empty.
            if (sIsUploadLogToUT && !TextUtils.isEmpty(ExceptionLog.convertListToString(finalLog))) {
                extraParam.put("LC", ExceptionLog.convertListToString(finalLog));
            }
            // A custom UT hit on page "ARTry" with event id 19999 and the event name as the first
            // argument. The JSON payloads go in as extra properties.
            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("ARTry", 19999, event.name(),
                    null, null, extraParam);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            Log.e("ARTry", "finish invoking the monitor by UT for event[" + event.name() + "]...");
        }
        if (sCommitType == CommitType.ALL || sCommitType == CommitType.ONLY_APP_MONITOR) {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            for (String key : dimensionValues.keySet()) {
                // TIME_STAMP was not registered as a dimension, so it is left out here.
                if ("TIME_STAMP".equals(key)) {
                    continue;
                }
                dimensionValueSet.setValue(key, dimensionValues.getString(key));
            }
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            for (String key : measureValues.keySet()) {
                Object item = measureValues.get(key);
                double value = -1;
                try {
                    // Only plain digit strings convert. "42" becomes 42.0, while "12.5", "-3" or a
                    // null value become -1. An empty string passes isDigitsOnly but fails
                    // Double.valueOf, so the catch logs it and -1 is kept.
                    value = (item == null || !TextUtils.isDigitsOnly(item.toString())) ? -1 : Double.valueOf(item.toString());
                } catch (Throwable tr) {
                    ALog.e("ARTry", tr, "could not convert the measure value for key[" + key + "]...");
                }
                measureValueSet.setValue(key, value);
            }
            AppMonitor.Stat.commit("ARTry", event.name(), dimensionValueSet, measureValueSet);
            Log.e("ARTry", "finish invoking the monitor by APP Monitor for event[" + event.name() + "]...");
        }

    }

    /**
     * 对已发生过的事件进行计数
     *
     * @param key        事件标识
     * @param countValue 未使用，每次调用计数加1
     */
    public void countParam(ARTryEvent event, String key, long countValue) {
        // Counts calls per key. The first call stores 1 and the second stores 2. A stored value
        // that getLongValue cannot read makes the count restart from 0, so it becomes 1.
        synchronized (mParamPoolLock) {
            if (mParamPool == null) {
                mParamPool = new HashMap<>();
            }
            JSONObject curr = mParamPool.get(event);
            if (curr == null) {
                curr = new JSONObject();
                mParamPool.put(event, curr);
            }
            long count = 0;
            if (curr.containsKey(key)) {
                try {
                    count = curr.getLongValue(key);
                } catch (Throwable tr) {

                }
            }
            count++;
            curr.put(key, count);
        }
    }

    /**
     * Empties and drops all pools and providers. Later calls recreate the pools lazily, so the
     * session stays usable after this.
     */
    public void destroy() {
        synchronized (mProviderListLock) {
            if (!Utils.isCollectionEmpty(mCurrentMonitorInfoProviders)) {
                mCurrentMonitorInfoProviders.clear();
            }
            if (mCurrentMonitorInfoProviders != null) {
                mCurrentMonitorInfoProviders = null;
            }
        }
        synchronized (mParamPoolLock) {
            if (!Utils.isCollectionEmpty(mParamPool)) {
                for (Iterator<JSONObject> iter = mParamPool.values().iterator(); iter.hasNext(); ) {
                    JSONObject curr = iter.next();
                    if (!Utils.isCollectionEmpty(curr)) {
                        curr.clear();
                    }
                    iter.remove();
                }
            }
            if (mParamPool != null) {
                mParamPool = null;
            }
        }
        synchronized (mGlobalParamPoolLock) {
            // The global pool is cleared and dropped only when it holds entries. An empty pool
            // object is kept.
            if (!Utils.isCollectionEmpty(mGlobalParamPool)) {
                mGlobalParamPool.clear();
                mGlobalParamPool = null;
            }
        }
        synchronized (mUploadLogLock) {
            if (!Utils.isCollectionEmpty(mUploadedLog)) {
                for (Iterator<List<ExceptionLog>> iter = mUploadedLog.values().iterator(); iter.hasNext(); ) {
                    List<ExceptionLog> curr = iter.next();
                    if (!Utils.isCollectionEmpty(curr)) {
                        curr.clear();
                    }
                    iter.remove();
                }
            }
            if (mUploadedLog != null) {
                mUploadedLog = null;
            }
        }
    }

    /**
     * 根据key值将指定的参数信息放入缓存队列进行缓存，从而在最后的上传时使用该数据
     *
     * @param key     指定的key值信息
     * @param dataObj 具体的信息本体
     */
    public void putGlobalAPPMonitorParams(String key, Object dataObj) {
        // Global values persist across commits until destroy. Putting the same key again
        // overwrites it.
        synchronized (mGlobalParamPoolLock) {
            if (mGlobalParamPool == null) {
                mGlobalParamPool = new JSONObject();
            }
            mGlobalParamPool.put(key, dataObj);
        }
    }

    /**
     * With a null context or log, nothing is reported. Otherwise the result code's name becomes
     * the exception code.
     */
    public static void crashReport(Context context, ExceptionLog log) {
        if (context != null && log != null) {
            crashReport(context, log.RESULT_CODE.name(), log.DETAIL_MESSAGE, log.THROWABLE);
        }
    }

    /**
     * Sends one business error, then writes the same text to TLog. Each step catches its own
     * failures, so a failing reporter still leaves the TLog entry.
     */
    public static void crashReport(Context context, String exceptionInfo, String logMessage, Throwable tr) {
        try {
            BizErrorModule item = new BizErrorModule();
            item.businessType = "ARTRY_ERROR";
            if (tr != null) {
                // Errors with a throwable are grouped by stack. Errors without one are grouped by
                // message content.
                item.aggregationType = AggregationType.STACK;
            } else {
                item.aggregationType = AggregationType.CONTENT;
            }
            item.exceptionCode = exceptionInfo;
            // The id joins the business type and the uptime, for example "ARTRY_ERROR" followed by
            // 123456.
            item.exceptionId = item.businessType + SystemClock.uptimeMillis();
            item.exceptionDetail = logMessage;
            item.throwable = tr;
            item.thread = Thread.currentThread();
            item.exceptionVersion = "1.0.0";
            BizErrorReporter.getInstance().send(context, item);
        } catch (Throwable tr1) {
            ALog.e("ARTry", tr1, "some exceptions happened, when invoking crashReport method...");
        }
        try {
            TLog.loge(exceptionInfo, logMessage, tr);
        } catch (Throwable tr1) {

        }
        logMessage = "the upload log is:" + logMessage;
    }
}
