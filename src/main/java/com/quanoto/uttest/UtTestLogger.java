/*
 * Collects selected analytics tracker events and uploads them in batches. Once started, a
 * background task registers a tracker listener that copies matching events and posts them to a
 * LogHandler. The handler turns each event into URL-encoded JSON in pendingLogs and, on a
 * self-rescheduling 30-second tick, calls uploadIfNeeded, which posts the batch and clears the
 * list. Collection runs only in debug builds or when the persisted enable flag is set, and the
 * started flag allows registration at most once per process.
 */
package com.quanoto.uttest;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetRequests;
import com.quanoto.modules.net.NetResult;
import com.ut.mini.UTTracker;
import com.ut.mini.module.trackerlistener.UTTrackerListener;
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr;

import app.util.PreferenceUtils;
import app.util.TimeUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AppConfig;
import task.TaskExecutor;

public class UtTestLogger {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile UtTestLogger instance;

    public boolean enabled = false;

    public boolean started = false;

    public LogHandler handler;

    /**
     * Only events whose EVENTID is one of these four values are collected.
     */
    public final List<String> eventIds;

    /**
     * Wrapped in a synchronized list, so single adds, size checks and clears from different
     * threads do not corrupt it.
     */
    public final List<String> pendingLogs;

    public static UtTestLogger getInstance() {
        if (instance == null) {
            synchronized (UtTestLogger.class) {
                if (instance == null) {
                    instance = new UtTestLogger();
                }
            }
        }
        return instance;
    }

    /**
     * The enable flag is read back from preferences, so a choice made through setEnabled survives
     * restarts.
     */
    public UtTestLogger() {
        enabled = PreferenceUtils.getBoolean("KEY_UT_TEST_OPEN", false);
        eventIds = Arrays.asList("2001", "2101", "2201", "2901");
        pendingLogs = Collections.synchronizedList(new ArrayList<String>(25));
    }

    public static class LogHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // periodic upload check, rescheduled every 30 seconds
                    UtTestLogger.getInstance().uploadIfNeeded();
                    sendEmptyMessageDelayed(1, 30000L);
                    break;
                case 2:
                    // queue a tracked event as URL-encoded JSON
                    Map<String, String> data = (Map<String, String>) msg.obj;
                    String jsonData = UtTestLogger.getInstance().gson.toJson(data);
                    try {
                        String encodeData = URLEncoder.encode(jsonData, "UTF-8");
                        UtTestLogger.getInstance().addLog(encodeData);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    public Gson gson;

    public long lastUploadTime = 0;

    /**
     * Returns early unless this is a debug build or collection is enabled, and once started is set
     * later calls do nothing; gson is created here, before the background task, so the handler can
     * serialize.
     */
    public final void registerTrackerListener() {
        if (!AppConfig.isDebug && !enabled) {
            return;
        }
        if (started) {
            return;
        }
        started = true;
        gson = new Gson();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The handler is created on the executor thread before the listener is registered,
                // so send always finds a non-null handler.
                handler = new LogHandler();
                handler.sendEmptyMessageDelayed(1, 30000L);
                UTTrackerListener listener = new UTTrackerListener() {
                    @Override
                    public void send(UTTracker tracker, Map<String, String> data) {
                        super.send(tracker, data);
                        if (eventIds.contains(data.get("EVENTID"))) {
                            // Empty or null values are dropped, and the copy keeps queued data
                            // apart from the tracker's own map; for example, an event with PAGE
                            // set and ARG2 empty is queued without ARG2.
                            Map<String, String> copyHashMap = new HashMap<>();
                            for (Map.Entry<String, String> item : data.entrySet()) {
                                String value = item.getValue();
                                if (!TextUtils.isEmpty(value)) {
                                    copyHashMap.put(item.getKey(), value);
                                }
                            }
                            copyHashMap.put("klaClientTime", System.currentTimeMillis() + "");
                            copyHashMap.put("serverTime", TimeUtils2.getServerTime() + "");
                            Message message = handler.obtainMessage();
                            message.what = 2;
                            message.obj = copyHashMap;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public String trackerListenerName() {
                        return "UTCustomActionListener";
                    }
                };
                UTTrackerListenerMgr.getInstance().registerListener(listener);
            }
        });
    }


    /**
     * Returns only while both fewer than 20 logs are queued and no more than 30 seconds have
     * passed since the last upload; with 5 logs and 31 seconds elapsed it uploads. Because
     * lastUploadTime starts at 0, the first tick uploads anything queued.
     */
    public void uploadIfNeeded() {
        long now = System.currentTimeMillis();
        if (pendingLogs.size() < 20 && (now - lastUploadTime) <= 30000L) {
            return;
        }
        upload();
    }


    /**
     * An empty queue sends nothing and leaves lastUploadTime unchanged; otherwise the batch goes
     * out with its count, and the time is stamped and the queue cleared right after posting,
     * without waiting for the response.
     */
    public final void upload() {
        if (pendingLogs.isEmpty()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", 0);
        map.put("log_num", pendingLogs.size());
        map.put("log_list", pendingLogs);
        NetRequests.post("/ut-log/receive",
                map,
                String.class, new QuanotoRequestEngine.ResponseCallback() {
                    @Override
                    public void onSuccess2(Object result) {
                        handleResult((NetResult<String>) result);
                    }

                    @Override
                    public void onError(int code, String messageCode, Object result) {
                    }

                    public void handleResult(NetResult<String> result) {
                    }
                }, "http://ut-log.example");
        lastUploadTime = System.currentTimeMillis();
        pendingLogs.clear();
    }

    /**
     * Setting the current value again does nothing; a change is persisted, and turning collection
     * on starts it through registerTrackerListener.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        registerTrackerListener();
        PreferenceUtils.putBoolean("KEY_UT_TEST_OPEN", enabled);
    }

    public final void addLog(String encodeData) {
        pendingLogs.add(encodeData);
    }

    public void start() {
        registerTrackerListener();
    }

}
