/*
 * Forwards touch, motion-sensor, location and page events from Java to a native library named
 * ProtoDBW through a shared instance. init must run first: it loads the library via
 * loadNativeLibrary, records the outcome in the static loadState, then passes the path and app
 * version to native init. Every event method checks loadState and calls its native counterpart
 * only when it equals 1; otherwise it reports through the static logger and drops the event. The
 * logger starts as DefaultLogger and setLogger replaces it for all instances, because the field is
 * static.
 */
package com.ali.edgecomputing;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ProtoDB {

    // 0 = not loaded, 1 = native library loaded, 2 = loading failed
    public static volatile int loadState = 0;

    /**
     * Static, so one logger serves every ProtoDB; every method reads it when reporting, and
     * setLogger swaps it for all of them.
     */
    public static Logger logger;

    public ProtoDB() {
    }

    /**
     * The JVM initialises InstanceHolder on first access, so INSTANCE is built once without
     * explicit locking; the public constructor still allows other instances, which share loadState
     * and logger.
     */
    public static ProtoDB getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Receives a tag, a sub-tag and a message; DefaultLogger joins the first two into one Android
     * log tag.
     */
    public interface Logger {
        void info(String tag, String sub, String msg);

        void error(String tag, String sub, String msg);
    }

    public static final class InstanceHolder {
        public static final ProtoDB INSTANCE;

        static {
            ReportUtil.addClassCallTime(-1432375511);
            INSTANCE = new ProtoDB();
        }
    }

    static {
        ReportUtil.addClassCallTime(289896335);
        // Assigned in the static initialiser so logger already holds a value before any instance
        // method can call it.
        logger = new DefaultLogger();
    }

    public static class DefaultLogger implements Logger {

        static {
            ReportUtil.addClassCallTime(-1679709800);
            ReportUtil.addClassCallTime(-1444048336);
        }

        @Override
        public void info(String tag, String sub, String msg) {
            String TAG = tag + "|" + sub;

        }

        @Override
        public void error(String tag, String sub, String msg) {
            String TAG = tag + "|" + sub;
            // Example: tag "EC" and sub "ProtoDBW" give the Android log tag "EC|ProtoDBW".
            Log.e(TAG, msg);
        }
    }

    public void setLogger(Logger logger) {
        ProtoDB.logger = logger;
    }

    private native void nativeInit(String path, String appVersion);

    private native void nativeTapEvent(float trackX, float trackY);

    private native void nativeSwipeBegin(float trackX, float trackY);

    private native void nativeSwipeEnd(float trackX, float trackY);

    private native void nativeAcceEvent(float trackX, float trackY, float trackZ);

    private native void nativeGyroEvent(float trackX, float trackY, float trackZ);

    private native void nativeLocation(float lat, float lon, float acc, String ts, int ghsCode, int suggest);

    private native void nativePageAndClickEvent(String pageName, String name, String bName, String cpPara, String value);

    private native void nativePageEvent(String pageName, String cpPara);


    /**
     * Catches Throwable rather than Exception because a missing or incompatible library raises
     * UnsatisfiedLinkError, which is an Error; the failure is logged with its stack trace and
     * loadState becomes 2, so later calls skip native code.
     */
    public final void loadNativeLibrary() {
        try {
            System.loadLibrary("ProtoDBW");
            loadState = 1;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error("EC", "ProtoDBW", "loadLibrary failed! :" + Log.getStackTraceString(e));
            loadState = 2;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void init(String path, String appVersion) {
        logger.info("EC", "ProtoDBW", "init called! path:" + path + ",appVersion:" + appVersion);
        loadNativeLibrary();
        // Checked after loading so nativeInit runs only when the library is present; calling a
        // native method with no library bound would throw UnsatisfiedLinkError.
        if (loadState == 1) {
            nativeInit(path, appVersion);
        } else {
            logger.error("EC", "ProtoDBW", "init called but so is load failed");
        }
    }

    public void tapEvent(float trackX, float trackY) {
        // The same gate guards every event method: before init loadState is 0, and after a failed
        // load it is 2, so in both cases the event is logged as an error and dropped.
        if (loadState == 1) {
            nativeTapEvent(trackX, trackY);
        } else {
            logger.error("EC", "ProtoDBW", "tapEvent called but so is load failed");
        }
    }

    public void swipeBegin(float trackX, float trackY) {
        if (loadState == 1) {
            nativeSwipeBegin(trackX, trackY);
        } else {
            logger.error("EC", "ProtoDBW", "swipebegin called but so is load failed");
        }
    }

    public void swipeEnd(float trackX, float trackY) {
        if (loadState == 1) {
            nativeSwipeEnd(trackX, trackY);
        } else {
            logger.error("EC", "ProtoDBW", "swipeend called but so is load failed");
        }
    }

    public void accelerometerEvent(float trackX, float trackY, float trackZ) {
        if (loadState == 1) {
            nativeAcceEvent(trackX, trackY, trackZ);
        } else {
            logger.error("EC", "ProtoDBW", "acceEvent called but so is load failed");
        }
    }

    public void gyroscopeEvent(float trackX, float trackY, float trackZ) {
        if (loadState == 1) {
            nativeGyroEvent(trackX, trackY, trackZ);
        } else {
            logger.error("EC", "ProtoDBW", "gyroEvent called but so is load failed");
        }
    }

    public void locationEvent(float lat, float lon, float acc, String ts, int ghsCode, int suggest) {
        if (loadState == 1) {
            // The timestamp travels as a string and the coordinates and accuracy as floats, passed
            // through unchanged.
            nativeLocation(lat, lon, acc, ts, ghsCode, suggest);
        } else {
            logger.error("EC", "ProtoDBW", "location called but so is load failed");
        }
    }

    public void pageAndClickEvent(String pageName, String name, String bName, String cpPara, String value) {
        if (loadState == 1) {
            logger.info("EC", "ProtoDBW", "pageAndClickEvent");

            nativePageAndClickEvent(pageName, name, bName, cpPara, value);
        } else {
            logger.error("EC", "ProtoDBW", "pageAndClickEvent called but so is load failed");
        }

    }

    public void pageEvent(String pageName, String cpPara) {
        if (loadState == 1) {
            nativePageEvent(pageName, cpPara);
        } else {
            logger.error("EC", "ProtoDBW", "pageEvent called but so is load failed");
        }
    }
}
