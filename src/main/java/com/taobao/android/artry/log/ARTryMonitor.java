/*
 * Static front end that routes AR try-on monitoring calls to per-session MonitorSession objects,
 * kept in a map keyed by session id. Each recording method first asks isForbid(). On its first
 * call, isForbid registers the default dimensions and measures and starts an asynchronous
 * remote-config fetch; until that fetch finishes, monitoring stays allowed. The method then checks
 * its arguments, looks the session up without creating it, and forwards the call; any throwable
 * goes to MonitorSession.crashReport. A session must be created with generateSession before data
 * for it is kept, and destroySession removes it; init supplies the context used for sessions,
 * device id and crash reports.
 */
package com.taobao.android.artry.log;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.thread.AsyncThreadPool;
import com.taobao.android.artry.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class ARTryMonitor {
    static {
        ReportUtil.addClassCallTime(179110195);
    }

    private static final String TAG = ARTryMonitor.class.getSimpleName();
    private static Context sContext;

    /**
     * Starts at -1 so the first generated id ends with counter 0.
     */
    private static int sSessionIdCount = -1;
    private static Object sGenerateSessionIdLock = new Object();

    private static Object sMapLock = new Object();
    /**
     * Created lazily and only touched while holding sMapLock.
     */
    private static Map<String, MonitorSession> sCurrentMonitorSessionList;

    /**
     * Guards sSyncOrangeState and sIsForbid together; isForbid reads sIsForbid only once the state
     * is FINISH.
     */
    public static Object sSyncOrangeStateLock = new Object();
    public static SyncOrangeState sSyncOrangeState = SyncOrangeState.IDLE;

    public static boolean sIsForbid = false;

    private static Object sDownloadKeyLock = new Object();
    /**
     * Last suffix handed out for a download key; the next key is always at least one larger.
     */
    private static long sLastDownloadKeyTime = 0;

    /**
     * The key ends with the current time in milliseconds, raised above the previous key's number
     * when needed, so each call adds a separate entry named "download_time_" plus that number.
     */
    public static void addAPDownloadParamsForMonitor(String sessionId, ARTryEvent event, long downloadTime) {
        long keyTime;
        synchronized (sDownloadKeyLock) {
            // Two calls at the same clock reading 1000 get keys 1000 and then 1001.
            keyTime = Math.max(System.currentTimeMillis(), sLastDownloadKeyTime + 1);
            sLastDownloadKeyTime = keyTime;
        }
        addAPPMonitorParams(sessionId, event, "download_time_" + keyTime, downloadTime);
    }

    public static void addAPPMonitorParams(String sessionId, ARTryEvent event, String key, Object value) {
        if (isForbid()) {
            return;
        }
        // Null or empty arguments are dropped silently rather than reported.
        if (TextUtils.isEmpty(sessionId) || event == null || TextUtils.isEmpty(key) || value == null) {
            return;
        }

        try {
            // Lookup only (no removal, no creation): an id that was never generated or is already
            // destroyed makes the call a no-op.
            MonitorSession session = getMonitorSessionBySessionId(false, false, sessionId);
            if (session == null) {
                return;
            }

            session.addAPPMonitorParams(event, key, value);
        } catch (Throwable e) {
            MonitorSession.crashReport(sContext, TAG, "addAPPMonitorParams", e);
        }
    }

    public static void addMonitorInfoProvider(String sessionId, IMonitorInfoProvider monitorInfoProvider) {
        if (isForbid()) {
            return;
        }
        if (TextUtils.isEmpty(sessionId) || monitorInfoProvider == null) {
            return;
        }

        try {
            MonitorSession session = getMonitorSessionBySessionId(false, false, sessionId);
            if (session == null) {
                return;
            }
            session.addMonitorInfoProvider(monitorInfoProvider);
        } catch (Throwable e) {
            MonitorSession.crashReport(sContext, TAG, "addMonitorInfoProvider", e);
        }
    }

    public static void commitBizEvent(String sessionId, ARTryEvent event) {
        if (isForbid()) {
            return;
        }
        if (TextUtils.isEmpty(sessionId) || event == null) {
            return;
        }

        try {
            MonitorSession session = getMonitorSessionBySessionId(false, false, sessionId);
            if (session == null) {
                return;
            }
            session.commitBizEvent(event);
        } catch (Throwable e) {
            MonitorSession.crashReport(sContext, TAG, "commitBizEvent", e);
        }
    }

    public static void countParams(String sessionId, ARTryEvent event, String key, long paramsAdd) {
        if (isForbid()) {
            return;
        }
        // Zero or negative increments are ignored, so counts only grow.
        if (TextUtils.isEmpty(sessionId) || event == null || TextUtils.isEmpty(key) || paramsAdd <= 0) {
            return;
        }

        try {
            MonitorSession session = getMonitorSessionBySessionId(false, false, sessionId);
            if (session == null) {
                return;
            }
            session.countParam(event, key, paramsAdd);
        } catch (Throwable e) {
            MonitorSession.crashReport(sContext, TAG, "countParams", e);
        }
    }

    /**
     * Unlike the recording methods, this does not consult isForbid, so sessions are removed even
     * while monitoring is forbidden.
     */
    public static void destroySession(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }

        try {
            // removeOld takes the entry out of the map, so later calls with this id find nothing.
            MonitorSession session = getMonitorSessionBySessionId(true, false, sessionId);
            if (session == null) {
                return;
            }
            session.destroy();
        } catch (Throwable e) {
            MonitorSession.crashReport(sContext, TAG, "destroySession", e);
        }
    }

    /**
     * Runs on AsyncThreadPool. If the config is empty or fails to parse, the defaults hold: not
     * forbidden, the default commit type, and no log upload to UT.
     */
    private static void fetchOrangeConfigAsync() {
        Runnable syncFlagRunnable = new Runnable() {
            @Override
            public void run() {
                boolean isForbidMonitor = false;
                CommitType commitType = MonitorSession.DEFAULT_COMMIT_TYPE;
                boolean isUploadLogToUT = false;

                // Blocking read with a timeout argument of 3000; it is safe to block here because
                // this runs off the caller's thread.
                String config = Utils.getOrangeConfigSync(3000, "ARTryEngine", "ARTryMonitor");
                if (!TextUtils.isEmpty(config)) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(config);
                        if (jsonObject != null) {
                            isForbidMonitor = jsonObject.getBooleanValue("is_forbid_monitor");
                        }
                        // commit_type is read only when monitoring is not forbidden; it is
                        // upper-cased, so "only_ut" maps to ONLY_UT, and an unknown name throws
                        // inside valueOf and leaves the default.
                        if (!isForbidMonitor && jsonObject.containsKey("commit_type")) {
                            try {
                                String commitTypeStr = jsonObject.getString("commit_type");
                                commitType = CommitType.valueOf(commitTypeStr.toUpperCase());
                            } catch (Throwable e) {
                            }
                        }
                        // The upload flag is only read when UT is among the targets.
                        if (commitType != CommitType.ONLY_APP_MONITOR) {
                            if (jsonObject.containsKey("is_upload_log_to_ut")) {
                                isUploadLogToUT = jsonObject.getBooleanValue("is_upload_log_to_ut");
                            }
                        }

                    } catch (Throwable e) {
                    }
                }
                // Re-registers only when the configured type differs from the one MonitorSession
                // currently uses.
                if (commitType != MonitorSession.sCommitType) {
                    MonitorSession.registerDimensionAndMeasure(commitType);
                }

                MonitorSession.sIsUploadLogToUT = isUploadLogToUT;

                // Both values change under the same lock isForbid uses, so a reader seeing FINISH
                // also sees the fetched flag.
                synchronized (sSyncOrangeStateLock) {
                    sSyncOrangeState = SyncOrangeState.FINISH;
                    sIsForbid = isForbidMonitor;
                }
            }
        };
        AsyncThreadPool.getInstance().submit(syncFlagRunnable);
    }

    /**
     * Get-or-create: an existing session for this id is kept, a missing one is created and stored;
     * an empty id creates nothing.
     */
    public static void generateSession(String sessionId) {
        getMonitorSessionBySessionId(false, true, sessionId);
    }

    public static String generateSessionId() {
        synchronized (sGenerateSessionIdLock) {
            if (sSessionIdCount > Integer.MAX_VALUE) {
                sSessionIdCount = -1;
            }

            // Incremented under the lock, so concurrent callers in the same millisecond still get
            // distinct ids.
            sSessionIdCount++;

            String utdid = "";
            try {
                // If the device id lookup throws, that segment of the id is left empty.
                utdid = UTDevice.getUtdid(sContext);
            } catch (Throwable e) {

            }

            return "artry_sessionId_" + utdid + "_" + System.currentTimeMillis() + "_" + sSessionIdCount;
        }
    }

    /**
     * Flag combinations used here: (false, false) plain lookup, (true, false) remove and return,
     * (false, true) get-or-create. With removeOld set, a newly created session is returned but not
     * stored.
     */
    private static MonitorSession getMonitorSessionBySessionId(boolean removeOld, boolean force, String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }

        synchronized (sMapLock) {
            if (sCurrentMonitorSessionList == null) {
                sCurrentMonitorSessionList = new HashMap<String, MonitorSession>();
            }

            MonitorSession monitorSession = null;
            if (removeOld) {
                monitorSession = sCurrentMonitorSessionList.remove(sessionId);
            } else {
                monitorSession = sCurrentMonitorSessionList.get(sessionId);
            }

            if (monitorSession == null && force) {
                monitorSession = new MonitorSession(sContext, sessionId);
                if (!removeOld) {
                    sCurrentMonitorSessionList.put(sessionId, monitorSession);
                }
            }

            return monitorSession;
        }
    }

    public static void init(Context context) {
        // Keeps the application context rather than the given one, so a passed Activity is not
        // retained.
        sContext = context.getApplicationContext();
    }

    /**
     * State machine: the first call moves IDLE to SYNC and starts the fetch. Calls return false
     * while the state is IDLE or SYNC, and once it is FINISH they return the fetched flag.
     */
    public static boolean isForbid() {
        synchronized (sSyncOrangeStateLock) {
            if (sSyncOrangeState == SyncOrangeState.FINISH) {
                return sIsForbid;
            }

            if (sSyncOrangeState == SyncOrangeState.SYNC) {
                return false;
            } else {
                sSyncOrangeState = SyncOrangeState.SYNC;

                // Runs only on the transition out of IDLE, while still holding the lock.
                MonitorSession.registerDimensionAndMeasure(null);

                // 异步请求
                fetchOrangeConfigAsync();

                return false;
            }
        }
    }

    public static void log(String sessionId, ARTryEvent event, ExceptionLog exceptionLog) {
        if (isForbid()) {
            return;
        }
        if (TextUtils.isEmpty(sessionId) || event == null || exceptionLog == null) {
            return;
        }

        try {
            MonitorSession session = getMonitorSessionBySessionId(false, false, sessionId);
            if (session == null) {
                return;
            }
            session.addLogParam(event, exceptionLog);
        } catch (Throwable e) {
            MonitorSession.crashReport(sContext, TAG, "log", e);
        }
    }

    /**
     * Stores a value for the whole session rather than for one event.
     */
    public static void putAPPMonitorGlobalParams(String sessionId, String key, Object value) {
        if (isForbid()) {
            return;
        }
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(key) || value == null) {
            return;
        }

        try {
            MonitorSession session = getMonitorSessionBySessionId(false, false, sessionId);
            if (session == null) {
                return;
            }

            session.putGlobalAPPMonitorParams(key, value);
        } catch (Throwable e) {
            MonitorSession.crashReport(sContext, TAG, "putAPPMonitorGlobalParams", e);
        }
    }

    /**
     * IDLE before the first check, SYNC while the config fetch runs, FINISH once its result is
     * applied.
     */
    public enum SyncOrangeState {
        IDLE, SYNC, FINISH
    }
}
