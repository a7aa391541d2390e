/*
 * Stores pre-request LiveData in two concurrent maps, keyed by a name plus a millisecond
 * timestamp. singleEntries holds one LiveData per request, and multipleEntries holds a map of
 * LiveData per processor tag. Each start method launches work through the network engine, a custom
 * executor or processors, registers an entry and returns its key. Callers later fetch the LiveData
 * with getSingleLiveData or getMultipleResponse and observe it. A scheduled check every 60 s drops
 * entries older than 120 s, after which lookups return null and results that arrive late are
 * discarded.
 */
package com.quanoto.preload;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.preload.customize.PreRequestExecutor;
import com.quanoto.preload.processor.PreLoadProcessor;

import app.log.KLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PreRequestManager {

    /**
     * The holder's field is created the first time the holder class is used, which gives one
     * manager per process.
     */
    public static class SingletonHolder {
        public static PreRequestManager instance = new PreRequestManager();

        public static PreRequestManager getInstance() {
            return instance;
        }
    }

    /**
     * Created with initial capacity 3 and load factor 1.0; both maps grow as needed.
     */
    public Map<String, SingleEntry> singleEntries = new ConcurrentHashMap<>(3, 1.0F);
    public Map<String, MultipleEntry> multipleEntries = new ConcurrentHashMap<>(3, 1.0F);

    private PreRequestManager() {
        // The expiry schedule starts as soon as the single instance is built.
        scheduleExpiryCheck();
    }

    /**
     * An entry expires when it is older than 120000 ms. Checks run every 60 s, so an entry stamped
     * at t=0 survives the t=120 s check (120000 > 120000 is false) and is removed at t=180 s.
     * Iterator removal works on ConcurrentHashMap views, and puts made during the loop do not
     * throw.
     */
    private void checkExpiredEntries() {
        KLog.info("Pre_Load", "start2minCheck","2minCheck start");
        Iterator<Map.Entry<String, SingleEntry>> singleIterator = singleEntries.entrySet().iterator();
        while (singleIterator.hasNext()) {
            Map.Entry<String, SingleEntry> entry = singleIterator.next();
            if (System.currentTimeMillis() - entry.getValue().timestamp > 120 * 1000) {
                singleIterator.remove();
            }
        }

        Iterator<Map.Entry<String, MultipleEntry>> multipleIterator = multipleEntries.entrySet().iterator();
        while (multipleIterator.hasNext()) {
            Map.Entry<String, MultipleEntry> entry = multipleIterator.next();
            if (System.currentTimeMillis() - entry.getValue().timestamp > 120 * 1000) {
                multipleIterator.remove();
            }
        }
    }

    /**
     * 通过一个Call开始一个预请求，并提供 不带返回的回调
     */
    @SuppressWarnings("unchecked")
    public <T> String startNetPreRequest(RequestBuilder<T> call, String methodName) {
        long reqTimeStamp = System.currentTimeMillis();
        // A key looks like detail_1234; a second call with the same methodName in the same
        // millisecond gets the same key and replaces the earlier entry.
        final String key = methodName + "_" + reqTimeStamp;
        // The callback keeps only the key and finds its LiveData in singleEntries when the
        // response arrives.
        call.setCallback(new SingleResultCallback<>(key, methodName));
        KLog.info("Pre_Load", "addPreRequest", "PreRequestLiveDataManager PreRequest start");
        // The request starts before its entry is stored under the key.
        new QuanotoRequestEngine().execute(call);
        SingleEventLiveData<?> singleEventLiveData = new SingleEventLiveData<>();
        SingleEntry entry = new SingleEntry();
        entry.liveData = singleEventLiveData;
        entry.timestamp = reqTimeStamp;
        singleEntries.put(key, entry);
        return key;
    }

    /**
     * httpMode 为 1 时使用 GET，否则使用 POST
     */
    @Deprecated
    public <T> String startDeprecatedNetPreRequest(RequestBuilder<T> call, String methodName, int httpMode) {
        // Only exactly 1 takes the first branch; 0, negative and any other value take the second.
        // The rest of the work is done by startNetPreRequest.
        if (httpMode == 1) {
            call.setUrl("GET");
        } else {
            call.setUrl("POST");
        }
        return startNetPreRequest(call, methodName);
    }

    public String startCustomPreRequest(PreRequestExecutor executor, String methodName, PreRequestCallerInfo callerInfo) {
        long timeStamp = System.currentTimeMillis();
        final String key = methodName + "_" + timeStamp;
        SingleEventLiveData<?> eventLiveData = new SingleEventLiveData<>();
        // The executor receives the LiveData it should publish to; this method never sets a value
        // itself.
        executor.execute(eventLiveData, callerInfo);
        SingleEntry entry = new SingleEntry();
        entry.liveData = eventLiveData;
        entry.timestamp = timeStamp;
        singleEntries.put(key, entry);
        return key;
    }

    /**
     * 通过一个预请求处理器开始预请求
     */
    public String startProcessorPreRequest(PreLoadProcessor processor, String operation, Intent intent, PreRequestCallerInfo callerInfo) {
        long timeStamp = System.currentTimeMillis();
        // The key is built from the processor's tag, not from operation.
        final String key = processor.getTag() + "_" + timeStamp;
        SingleEventLiveData<PreRequestResult> preRequestEventLiveData = new SingleEventLiveData<>();
        processor.startPreLoad(preRequestEventLiveData, operation, intent, callerInfo);
        SingleEntry entry = new SingleEntry();
        entry.liveData = preRequestEventLiveData;
        entry.timestamp = timeStamp;

        singleEntries.put(key, entry);
        return key;
    }

    public String startMultiplePreRequest(List<PreLoadProcessor> processors, String header, String methodName, Intent intent, PreRequestCallerInfo callerInfo) {
        long timeStamp = System.currentTimeMillis();
        final String key = header + "_" + timeStamp;
        // Keyed by processor tag; if two processors share a tag, the later LiveData replaces the
        // earlier one, although both preloads were started. An empty list still registers an entry
        // with an empty map.
        Map<String, SingleEventLiveData<?>> multipleRequestMap = new HashMap<>(2, 1.0F);
        for (PreLoadProcessor processor : processors) {
            SingleEventLiveData<PreRequestResult> preRequestEventLiveData = new SingleEventLiveData<>();
            processor.startPreLoad(preRequestEventLiveData, methodName, intent, callerInfo);
            multipleRequestMap.put(processor.getTag(), preRequestEventLiveData);
        }
        MultipleEntry entry = new MultipleEntry();
        entry.entries = multipleRequestMap;
        entry.timestamp = timeStamp;
        multipleEntries.put(key, entry);
        return key;
    }

    /**
     * 想获得一个监听结果的状态，这里获得LiveData即可observe
     */
    public MultipleProcessResponse getMultipleResponse(String key) {
        // A null or empty key returns null; any other key returns a response object, even when
        // both of its fields stay null because the key is unknown or expired.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        MultipleProcessResponse response = new MultipleProcessResponse();
        MultipleEntry multipleEntry = multipleEntries.get(key);
        if (multipleEntry != null) {
            response.setMultipleEventLiveData(multipleEntry.entries);
        }
        // Both maps are checked on their own, so one call can fill either field or both.
        SingleEntry singleEntry = singleEntries.get(key);
        if (singleEntry != null) {
            response.setSingleEventLiveData(singleEntry.liveData);
        }
        return response;
    }

    /**
     * 获得一个非数组响应的数据
     */
    public MutableLiveData<?> getSingleLiveData(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Returns null for an unknown key and for one already removed by the expiry check.
        SingleEntry entry = singleEntries.get(key);
        if (entry != null) {
            return entry.liveData;
        }
        return null;
    }

    /**
     * A non-static inner class, so it reads the enclosing manager's singleEntries.
     */
    public class SingleResultCallback<T> implements QuanotoRequestEngine.ResponseCallback<T> {

        public String key;
        public String callMark;

        public SingleResultCallback(String key, String callMark) {
            this.key = key;
            this.callMark = callMark;
        }

        @Override
        public void onError(int code, String msg, Object o) {
            // If the entry has already expired, the error is dropped.
            SingleEntry singleEntry = singleEntries.get(key);
            if (singleEntry == null) {
                return;
            }
            SingleEventLiveData eventLiveData = singleEntry.liveData;
            if (eventLiveData != null) {
                PreRequestResult result = new PreRequestResult();
                RequestException requestException = new RequestException(code, msg, o);
                result.error = requestException;
                result.success = false;
                // LiveData.setValue throws when called off the main thread, so this path needs the
                // engine to call back on it.
                eventLiveData.setValue(result);
            }
        }

        @Override
        public void onSuccess2(T data) {
            SingleEntry singleEntry = singleEntries.get(key);
            if (singleEntry == null) {
                return;
            }
            SingleEventLiveData eventLiveData = singleEntry.liveData;
            if (eventLiveData != null) {
                PreRequestResult result = new PreRequestResult();
                // The caller info holds only the call mark; the other fields stay at their
                // defaults.
                PreRequestCallerInfo callerInfo = new PreRequestCallerInfo();
                callerInfo.setCallMark(callMark);
                result.callerInfo = callerInfo;
                result.data = data;
                result.success = true;
                eventLiveData.setValue(result);
            }
        }
    }

    @SuppressLint("CheckResult")
    public final void scheduleExpiryCheck() {
        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
        executorService.scheduleAtFixedRate(() -> {
            checkExpiredEntries();
        }, 60, 60, TimeUnit.SECONDS);
    }

    public static PreRequestManager getInstance() {
        return SingletonHolder.getInstance();
    }
}
