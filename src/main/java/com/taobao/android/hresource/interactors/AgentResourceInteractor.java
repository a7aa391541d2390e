/*
 * Picks one device-specific ResourceInteractor when the singleton is first built and forwards
 * every interface call to it, gated by static switches. updateOpenStatusFromSP and
 * updateOpenStatusFromOrange fill those switches: the open flag, async mode, failure limit and
 * performance tracking. OPEN_STATUS starts false, so one of them must run before any call reaches
 * the delegate. submit and cancel run either inline or on a single worker thread, and each
 * delegate result is reported as analytics events. submit results also drive a consecutive-failure
 * counter that closes both submit and cancel once it reaches the limit.
 */
package com.taobao.android.hresource.interactors;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.ali.ha.a.b;
import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AgentResourceInteractor implements ResourceInteractor {

    /**
     * Assigned once in the constructor, and every branch there leaves it non-null, with
     * EmptyResourceInteractor as the final fallback.
     */
    private final ResourceInteractor resourceInteractor;

    private static volatile AgentResourceInteractor sInstance;

    /**
     * Serves as the key in both SharedPreferences and the config map. It stays empty when no
     * vendor branch matched and the MediaTek check did not apply.
     */
    private String switchName = "";

    static {
        ReportUtil.addClassCallTime(-859222549);
        ReportUtil.addClassCallTime(1028114728);
    }

    /**
     * Master switch. Until a status update sets it, querySystemStatus and updateSceneStatus do
     * nothing, applyResource returns false, getVersion returns an empty string, and the sync paths
     * of submit and cancel return ERROR_STATUS_CLOSED.
     */
    private static final AtomicBoolean OPEN_STATUS = new AtomicBoolean(false);

    /**
     * Counts consecutive submit results that are neither success nor skip. A success or skip
     * resets it to zero, and getStatus compares it with MAX_FAILED_COUNT.
     */
    private static final AtomicInteger FAILED_COUNT = new AtomicInteger(0);

    private static final AtomicBoolean TRACK_PERFORMANCE = new AtomicBoolean(false);

    /**
     * Starts true, but updateOpenStatusFromSP overwrites it with the stored value, which defaults
     * to false when the key is missing.
     */
    private static final AtomicBoolean ASYNC_STATUS = new AtomicBoolean(true);

    private long abBucketId = 0;

    /**
     * Config can replace it, but only with a positive integer.
     */
    private static int MAX_FAILED_COUNT = 3;

    /**
     * One core thread and an unbounded queue. Queued submit and cancel tasks therefore run one at
     * a time in the order they were queued, and the queue never fills up.
     */
    private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "HResManager");
                }
            });

    private AgentResourceInteractor() {

        ResourceInteractor resourceInteractor = null;

        // Upper-casing first makes the manufacturer match case-insensitive.
        String manufacturer = Build.MANUFACTURER.toUpperCase();

        if ("OPPO".equals(manufacturer)) {
            resourceInteractor = new OppoResourceInteractor();
            switchName = "oppo_switcher";
        } else if ("XIAOMI".equals(manufacturer)) {
            resourceInteractor = new MiResourceInteractor();
            switchName = "mi_switcher";
        } else if ("HUAWEI".equals(manufacturer)) {
            resourceInteractor = new HuaWeiResourceInteractor();
            switchName = "huawei_switcher";
        }

        // MediaTek hardware overrides the vendor choice when no vendor interactor matched or its
        // works() returned false. For example, a vendor interactor whose works() fails on "mt"
        // hardware is replaced by MTKResourceInteractor and "mtk_switcher". works() can have side
        // effects: the iAware interactor registers inside it.
        if (isHardWareVendorMediaTek() && (resourceInteractor == null || !resourceInteractor.works())) {
            resourceInteractor = new MTKResourceInteractor();
            switchName = "mtk_switcher";
        } else if (resourceInteractor == null) {
            resourceInteractor = new EmptyResourceInteractor();
        }

        this.resourceInteractor = resourceInteractor;
    }

    private boolean isHardWareVendorMediaTek() {
        // String.matches needs the whole string to match. A hardware name such as "mt6765" passes,
        // but "mt6765v" does not.
        boolean isMediaTek = Build.HARDWARE.matches("mt[0-9]*");
        if (isMediaTek) {
            // Samsung devices above API 27 are excluded
            boolean isSamsungAndroidO = "SAMSUNG".equals(Build.MANUFACTURER.toUpperCase()) && Build.VERSION.SDK_INT > 27;
            if (isSamsungAndroidO) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Restores the open and async switches that updateOpenStatusFromOrange saved, reading the keys
     * it writes. MAX_FAILED_COUNT and TRACK_PERFORMANCE are not stored, so they keep their
     * defaults until config arrives.
     */
    public void updateOpenStatusFromSP(SharedPreferences sp) {
        boolean status = sp.getBoolean(switchName, false);
        OPEN_STATUS.set(status);

        boolean isAsync = sp.getBoolean("is_async", false);
        ASYNC_STATUS.set(isAsync);
    }

    /**
     * Each key is parsed in its own try block, so a malformed value such as "abc" for
     * max_failed_count only skips that key. The open and async flags are written to
     * SharedPreferences only when their value changes.
     */
    public void updateOpenStatusFromOrange(Map<String, String> configs, SharedPreferences sp) {
        try {
            String statusString = configs.get(switchName);
            if (!TextUtils.isEmpty(statusString)) {
                // parseBoolean yields true only for "true" in any letter case. Any other non-empty
                // text closes the switch.
                boolean isOpen = Boolean.parseBoolean(statusString);

                if (OPEN_STATUS.get() != isOpen) {
                    OPEN_STATUS.set(isOpen);

                    // commit writes synchronously on the calling thread, so a later
                    // updateOpenStatusFromSP reads the new value.
                    sp.edit().putBoolean(switchName, isOpen).commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The config key carries the delegate's prefix, for example "empty_is_async" for the
            // empty interactor. The value is stored under the shared key "is_async" that
            // updateOpenStatusFromSP reads.
            String isAsyncString = configs.get(resourceInteractor.getSimpleName() + "_is_async");
            if (!TextUtils.isEmpty(isAsyncString)) {
                boolean isAsync = Boolean.parseBoolean(isAsyncString);
                if (ASYNC_STATUS.get() != isAsync) {
                    ASYNC_STATUS.set(isAsync);

                    sp.edit().putBoolean("is_async", isAsync).commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The timeout goes into MiResourceInteractor's static field only when that interactor was
        // selected. Zero, negative or non-numeric values are ignored.
        if ("mi_switcher".equals(switchName)) {
            try {
                String timeOutTs = configs.get("mi_timeout_ts");
                if (!TextUtils.isEmpty(timeOutTs)) {
                    int timeOutTsInt = Integer.valueOf(timeOutTs);
                    if (timeOutTsInt > 0) {
                        MiResourceInteractor.TIME_OUT_TS = timeOutTsInt;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // As with the timeout, zero, negative or non-numeric values leave the limit unchanged.
        try {
            String max_failed_count = configs.get("max_failed_count");
            if (!TextUtils.isEmpty(max_failed_count)) {
                int maxFailedCount = Integer.valueOf(max_failed_count);
                if (maxFailedCount > 0) {
                    MAX_FAILED_COUNT = maxFailedCount;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String track_performance = configs.get("track_performance");
            if (!TextUtils.isEmpty(track_performance)) {
                TRACK_PERFORMANCE.set(Boolean.valueOf(track_performance));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking on a volatile field. The constructor, and with it the hardware-based
     * choice of delegate, runs once per process.
     */
    public static AgentResourceInteractor getInstance() {
        if (sInstance == null) {
            synchronized (AgentResourceInteractor.class) {
                if (sInstance == null) {
                    sInstance = new AgentResourceInteractor();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only OPEN_STATUS gates this and the next three methods; the failure count does not apply to
     * them.
     */
    @Override
    public void querySystemStatus(SystemStatusCallback callback) {
        if (OPEN_STATUS.get() && resourceInteractor != null) {
            resourceInteractor.querySystemStatus(callback);
        }
    }

    @Override
    public void updateSceneStatus(SceneStatus sceneStatus) {
        if (OPEN_STATUS.get() && resourceInteractor != null) {
            resourceInteractor.updateSceneStatus(sceneStatus);
        }
    }


    @Override
    public boolean applyResource(ResourceInfo resourceInfo) {
        return OPEN_STATUS.get() &&
                resourceInteractor != null &&
                resourceInteractor.applyResource(resourceInfo);
    }

    @Override
    public String getVersion() {
        return (OPEN_STATUS.get() && resourceInteractor != null) ?
                resourceInteractor.getVersion()
                : "";
    }


    /**
     * In async mode the call returns before the delegate runs. In both modes it returns null, so
     * the outcome reaches only the analytics events and FAILED_COUNT.
     */
    @Override
    public ErrorCodeMsg submit(final int sceneId, final String sceneDetail, final String packageName, final String className, final Object... data) {

        if (ASYNC_STATUS.get()) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    submitSync(sceneId, sceneDetail, packageName, className, data);
                }
            });
        } else {
            submitSync(sceneId, sceneDetail, packageName, className, data);
        }
        return null;
    }

    /**
     * Runs on the worker thread in async mode or on the caller's thread otherwise. getStatus adds
     * the failure limit to the open check.
     */
    private ErrorCodeMsg submitSync(int sceneId, String sceneDetail, String packageName, String className, Object... data) {
        ErrorCodeMsg errorCodeMsg;
        if (getStatus()) {
            long start = System.currentTimeMillis();
            errorCodeMsg = this.resourceInteractor.submit(sceneId, sceneDetail, packageName, className, data);
            // The difference from start is the delegate call's duration in milliseconds, sent as
            // "performence" when tracking is on.
            long regStart = System.currentTimeMillis();


            try {

                if (TRACK_PERFORMANCE.get()) {
                    UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder("hresource_performence");
                    customHitBuilder.setEventPage(packageName);
                    customHitBuilder.setProperty("resourceInteractor", resourceInteractor.getName());
                    customHitBuilder.setProperty("method", "submit");
                    customHitBuilder.setProperty("performence", String.valueOf(regStart - start));
                    customHitBuilder.setProperty("errorCode", String.valueOf(errorCodeMsg.errorCode));
                    customHitBuilder.setProperty("errorMsg", errorCodeMsg.errorMsg);
                    customHitBuilder.setProperty("page", className);
                    customHitBuilder.setProperty("sceneId", String.valueOf(sceneId));
                    customHitBuilder.setProperty("abBucketId", String.valueOf(abBucketId));

                    Map<String, String> params = customHitBuilder.build();
                    UTAnalytics.getInstance().getDefaultTracker().send(params);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The plain "hresource" event is sent for every submit that reaches the delegate,
            // whatever TRACK_PERFORMANCE says.
            try {
                UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("hresource");
                builder.setEventPage(packageName);
                builder.setProperty("resourceInteractor", resourceInteractor.getName());
                builder.setProperty("errorCode", String.valueOf(errorCodeMsg.errorCode));
                builder.setProperty("errorMsg", errorCodeMsg.errorMsg);
                builder.setProperty("page", className);
                builder.setProperty("sceneId", String.valueOf(sceneId));
                builder.setProperty("method", "submit");
                builder.setProperty("abBucketId", String.valueOf(abBucketId));
                Map<String, String> params = builder.build();
                UTAnalytics.getInstance().getDefaultTracker().send(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Like the two events above, any exception here is printed and ignored, so reporting
            // never changes the returned result or the failure count.
            try {
                Map<String, String> dimensionsValue = new HashMap<>(1);
                dimensionsValue.put("abBucketId", String.valueOf(abBucketId));
                b.dw().b("hresource", dimensionsValue);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With the default limit of 3, three failing results in a row bring the count to 3 and
            // getStatus turns false. Later submit and cancel calls then return ERROR_STATUS_CLOSED
            // without reaching the delegate. Nothing in this class lowers the count again from
            // that state, so only a larger max_failed_count reopens them.
            if (errorCodeMsg.isSuccess() || errorCodeMsg.isSkip()) {
                FAILED_COUNT.set(0);
            } else {
                FAILED_COUNT.incrementAndGet();
            }
        } else {
            errorCodeMsg = new ErrorCodeMsg(ErrorCodeMsg.ERROR_STATUS_CLOSED);
        }
        return errorCodeMsg;
    }

    /**
     * Uses the same dispatch as submit and likewise always returns null.
     */
    @Override
    public ErrorCodeMsg cancel(final int currentSceneId, final Object... data) {
        if (ASYNC_STATUS.get()) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    cancelSync(currentSceneId, data);
                }
            });
        } else {
            cancelSync(currentSceneId, data);
        }
        return null;
    }

    /**
     * Unlike submitSync, this path neither resets nor raises FAILED_COUNT and sends no plain
     * "hresource" event. Its performance event also carries no event page or page property.
     */
    private ErrorCodeMsg cancelSync(int sceneId, Object... data) {
        ErrorCodeMsg errorCodeMsg;
        if (getStatus()) {
            long start = System.currentTimeMillis();
            errorCodeMsg = this.resourceInteractor.cancel(sceneId, data);
            long regStart = System.currentTimeMillis();

            try {
                if (TRACK_PERFORMANCE.get()) {
                    UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder("hresource_performence");
                    customHitBuilder.setProperty("resourceInteractor", resourceInteractor.getName());
                    customHitBuilder.setProperty("method", "cancel");
                    customHitBuilder.setProperty("performence", String.valueOf(regStart - start));
                    customHitBuilder.setProperty("errorCode", String.valueOf(errorCodeMsg.errorCode));
                    customHitBuilder.setProperty("errorMsg", errorCodeMsg.errorMsg);
                    customHitBuilder.setProperty("sceneId", String.valueOf(sceneId));
                    customHitBuilder.setProperty("abBucketId", String.valueOf(abBucketId));
                    Map<String, String> params = customHitBuilder.build();
                    UTAnalytics.getInstance().getDefaultTracker().send(params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Map<String, String> dimensionsValue = new HashMap<>(1);
                dimensionsValue.put("abBucketId", String.valueOf(abBucketId));
                b.dw().b("hresource", dimensionsValue);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            errorCodeMsg = new ErrorCodeMsg(ErrorCodeMsg.ERROR_STATUS_CLOSED);
        }
        return errorCodeMsg;
    }

    /**
     * Shared gate for submitSync and cancelSync: the switch must be open, a delegate must exist,
     * and the consecutive failures must stay below the limit.
     */
    private boolean getStatus() {
        return OPEN_STATUS.get() &&
                resourceInteractor != null &&
                FAILED_COUNT.get() < MAX_FAILED_COUNT;
    }

    @Override
    public String getName() {
        return "AgentResourceInteractor";
    }

    @Override
    public String getSimpleName() {
        return "agent";
    }

    /**
     * Always false for the agent itself.
     */
    @Override
    public boolean works() {
        return false;
    }
}
