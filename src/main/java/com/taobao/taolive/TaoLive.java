/*
 * Wraps a native live-streaming library: it loads the library, hands it configuration and a push
 * URL, opens a camera preview, starts and stops sending audio and video, and turns native
 * callbacks into handler messages. Native code reports events through postEventFromNative, which
 * passes them both to EventHandler on a looper thread and to dealWithEventReceived on the calling
 * thread. EventHandler drives the listeners and the RTMP reconnect back-off, and
 * dealWithEventReceived records AppMonitor alarms and stats, most of them only once per instance.
 * init must run first: it gives the native side a weak reference to this object and starts
 * StatisticThread, which polls native properties every five seconds. deInit cancels the reconnect
 * timer, stops that thread and then releases native state.
 */
package com.taobao.taolive;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceView;
import android.widget.TextView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.living.utils.TBLSLog;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TaoLive implements java.io.Serializable {

    private static final String TAG = "TaoLive";

    static {
        ReportUtil.addClassCallTime(-235824262);
        // The library is loaded in the static initializer so every native method below can be
        // resolved before any instance exists; if loading fails, the class itself cannot be
        // initialized.
        System.loadLibrary("TaoLive");
    }

    /**
     * Static, so each new instance overwrites it for all instances; getGlobalContext returns it
     * and init passes it to native code.
     */
    private static Context mApplicationCtx = null;

    private CameraPreview mCameraPreview = null;

    private Context mCtx = null;

    // 指向自己
    public TaoLive self = null;

    //直播配置
    public TaoLiveConfig mConfig = null;

    // 指向底层状态
    private long pointer = 0;

    // 用于显示日志的东西
    public TextView textView = null;

    /**
     * Log text shared by two threads: StatisticThread appends to it and replaces it, and
     * EventHandler copies it into textView, both while holding the lock on this TaoLive.
     */
    public StringBuilder stringBuilder = null;

    /**
     * Bound in the constructor to a looper, so listener callbacks and reconnect scheduling run on
     * that looper's thread, not on the native or timer threads that post the messages.
     */
    public EventHandler mEventHandler;

    public OnPreparedListener mOnPreparedListener;

    private OnLogPrintCallback mOnLogPrintCallback;
    /**
     * Set by either start-send call and cleared by either stop-send call; StatisticThread reads it
     * to decide whether to report upstream bitrate and whether to attach room and user fields.
     */
    public boolean isLiveStreamStarted = false;

    /**
     * One-based reconnect attempt number; it is reset to 1 by event 10001, by prepareAsync, and
     * when a reconnect run gives up after 15 attempts.
     */
    private int m_rtmpRetryCount = 1;

    public String streamPushUrl, roomId;

    /**
     * Reported as the push IP in every alarm and stat; the default string stays in place unless a
     * caller assigns another value to this public field.
     */
    public String streamPushIp = "nohttpdns";

    public class DataDIR implements java.io.Serializable {
    }

    public class MediaType implements java.io.Serializable {
        {
            ReportUtil.addClassCallTime(-1220283276);
        }
    }

    /**
     * Plain holder passed whole to native SetConfig; the Java side itself reads only appKey,
     * localUserId, dataDir, mediaType, surface, isLandscape, the video size and audioBitrate.
     */
    public static class TaoLiveConfig implements java.io.Serializable {

        static {
            ReportUtil.addClassCallTime(-220053306);
        }

        public String appKey = null;
        public String accsConfigTag = "";
        public String serviveName = null;
        public String deviceId = null;

        public String url;
        public String localUserId = null;
        /**
         * startVideoPlay accepts only the value 2 here; the method's own comment describes this as
         * the receiving direction.
         */
        public int dataDir = 0;
        /**
         * startVideoPlay accepts only 2 or 3 here, the media types that include video according to
         * that method's comment.
         */
        public int mediaType = 0;
        public Surface surface = null;
        public int cameraId = -1;
        public int autoBitrateControl = 0;
        /**
         * 0 makes getOriginalBitmap use width by height; any other value swaps the two.
         */
        public int isLandscape = 0;

        // video param
        public String videoCodec = "H264";
        public String videoProfile = "high";
        /**
         * setConfig changes this default of 368 to 352 on the listed device models; other widths
         * are left as given.
         */
        public int videoWidth = 368;
        public int videoHeight = 640;
        public int videoFps = 20;
        public long videoBitrate = 700000;

        // audio param
        public String audioCodec = "AAC";
        public String audioProfile = "LC";
        public long audioSamplerate = 44100;
        public int audioChannels = 2;
        public long audioBitrate = 64000;
    }

    /**
     * Also overwrites the static application context. The handler uses the calling thread's looper
     * if it has one, and otherwise the main looper.
     */
    public TaoLive(Context ctx, Context appCtx) {
        mCtx = ctx;

        mApplicationCtx = appCtx;

        stringBuilder = new StringBuilder();

        Looper looper = null;

        // On a worker thread without a looper this falls through to the main looper, so events are
        // delivered on the UI thread.
        if ((looper = Looper.myLooper()) != null) {

            mEventHandler = new EventHandler(this, looper);

        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
    }

    public static Context getGlobalContext() {
        return mApplicationCtx;
    }


    /**
     * One-shot guards per instance: flags 1, 8 and 9 guard AppMonitor.register calls, flags 2 to 5
     * guard failure alarms, and flags 6 and 7 guard the checkVideo and checkAudio reports.
     */
    private boolean hasRegister1 = false;
    private boolean hasRegister2 = false;
    private boolean hasRegister3 = false;
    private boolean hasRegister4 = false;
    private boolean hasRegister5 = false;
    private boolean hasRegister6 = false;
    private boolean hasRegister7 = false;
    public boolean hasRegister8 = false;
    private boolean hasRegister9 = false;

    /**
     * Runs on whichever thread native code used to call postEventFromNative, not on the handler.
     * It reads mConfig, so it depends on setConfig having been called. Failure alarms carry a
     * semicolon-joined string of appKey, user, room, URL and IP.
     */
    private void dealWithEventReceived(int what, long arg0, long arg1, long arg2, long arg3, long arg4, long arg5, long arg6) {
        // The success event marks all four alarm points as succeeded. Resetting the retry count to
        // 1 means the next run of failures starts again at the shortest 5 s interval.
        if (what == 10001) {
            AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "connectRtmpSever");
            AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "networkNormalInUsing");
            AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "liveExitNormal");
            AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "netCongest");
            m_rtmpRetryCount = 1;
        } else if (what == 10003) {
            // The stat carries the drop count from arg1 and the drop interval from arg2, along
            // with the identity fields.
            if (arg0 == 60) {//上传视频信息
                if (!hasRegister1) {
                    hasRegister1 = true;
                    AppMonitor.register("TBVideoCore_VCSimpleSession", "videoDropRate", null, null);
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("appKey", mConfig.appKey);
                map.put("userId", mConfig.localUserId);
                map.put("roomId", roomId);
                map.put("pushUrl", streamPushUrl);
                map.put("pushIp", streamPushIp);
                map.put("dropCount", arg1 + "");
                map.put("dropInterval", arg2 + "");
                AppMonitor.Stat.commit("TBVideoCore_VCSimpleSession", "videoDropRate", DimensionValueSet.fromStringMap(map), null);
            } else if (arg0 == 88) {//直播非正常退出
                if (!hasRegister4) {
                    hasRegister4 = true;
                    AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "liveExitNormal", "-104", mConfig.appKey + ";" + mConfig.localUserId + ";" + roomId + ";" + streamPushUrl + ";" + streamPushIp);
                }
            } else if (arg0 == 51) {//关键帧发送情况
                if (!hasRegister9) {
                    hasRegister9 = true;
                    AppMonitor.register("TBVideoCore_VCSimpleSession", "netSendKeyframe", null, null);
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("appKey", mConfig.appKey);
                map.put("userId", mConfig.localUserId);
                map.put("roomId", roomId);
                map.put("pts", arg2 + "");
                map.put("dts", arg3 + "");
                AppMonitor.Stat.commit("TBVideoCore_VCSimpleSession", "netSendKeyframe", DimensionValueSet.fromStringMap(map), null);
            }
        } else if (what == 10002) {
            // Only the first failure of each kind is reported per instance, even when the handler
            // retries it many times.
            if (arg0 == 18) {//无法连接连接rtmp服务器
                if (!hasRegister2) {
                    hasRegister2 = true;
                    AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "connectRtmpSever", "-102", mConfig.appKey + ";" + mConfig.localUserId + ";" + roomId + ";" + streamPushUrl + ";" + streamPushIp);
                }
            } else if (arg0 == 19) {//网络故障无法输出音视频流
                if (!hasRegister3) {
                    hasRegister3 = true;
                    AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "networkNormalInUsing", "-103", mConfig.appKey + ";" + mConfig.localUserId + ";" + roomId + ";" + streamPushUrl + ";" + streamPushIp);
                }
            } else if (arg0 == 21) {//推流过程中遇到网络拥堵（上传失败），只统计一次
                if (!hasRegister5) {
                    hasRegister5 = true;
                    AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "netCongest", "-105", mConfig.appKey + ";" + mConfig.localUserId + ";" + roomId + ";" + streamPushUrl + ";" + streamPushIp);
                }
            }
        }
    }

    /**
     * Native code calls this static method with the WeakReference it received in init; if the
     * TaoLive instance has been collected, the event is dropped. Only arg0 and arg1, cut down to
     * int, reach the handler message.
     */
    private static void postEventFromNative(Object tl, int what,
                                            long arg0, long arg1, long arg2, long arg3, long arg4, long arg5, long arg6, Object obj) {

        // Any object that is not a WeakReference to a TaoLive would throw a ClassCastException
        // here.
        TaoLive taoLive = (TaoLive) ((WeakReference) tl).get();

        TBLSLog.i(TAG, "postEventFromNative got=> what: " + what);

        if (taoLive == null) {
            return;
        }

        if (taoLive.mEventHandler != null) {
            Message m = taoLive.mEventHandler.obtainMessage(what,
                    (int) arg0, (int) arg1, obj);
            // An arg0 of 88 closes the camera in place of posting the message, whatever the value
            // of what. For example, what 10003 with arg0 88 never reaches onInfo, but still
            // commits the liveExitNormal failure below.
            if (arg0 == 88) {
                taoLive.closeCamera();
            } else {
                taoLive.mEventHandler.sendMessage(m);
            }
        }

        // This runs even when mEventHandler is null, so monitoring does not depend on having a
        // looper.
        taoLive.dealWithEventReceived(what, arg0, arg1, arg2, arg3, arg4, arg5, arg6);

    }

    /**
     * An inner class: it reads the listeners and the log fields from the enclosing TaoLive, and
     * passes mTaoLive to the listeners as their first argument.
     */
    public class EventHandler extends Handler implements java.io.Serializable {
        private TaoLive mTaoLive;

        {
            ReportUtil.addClassCallTime(1578816602);
        }

        public EventHandler(TaoLive taoLive, Looper looper) {
            super(looper);
            mTaoLive = taoLive;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each case returns right after its block; without those returns, execution would
                // fall through into the next case.
                case 10001: {
                    MyTLog("MEDIA_PREPARED");
                    if (mOnPreparedListener != null)
                        mOnPreparedListener.onPrepared(mTaoLive, true);
                }
                return;

                case 10000: {
                    MyTLog("MEDIA_PREPARE_FAILED");
                    if (mOnPreparedListener != null)
                        mOnPreparedListener.onPrepared(mTaoLive, false);
                }
                return;

                // arg1 is the native arg0. When it is 18 or 19, a reconnect is scheduled before
                // the error listener runs. The give-up report uses 22, which is not matched here,
                // so it does not start another reconnect run.
                case 10002: {
                    MyTLog("Error (" + msg.arg1 + "," + msg.arg2 + ")");

                    // Reconnect2RTMPServer is called on this looper thread, so the retry counter
                    // is only changed here and by the reset paths.
                    if (msg.arg1 == 19
                            || msg.arg1 == 18) {
                        // 重连
                        Reconnect2RTMPServer();
                    }

                    if (mOnErrorListener != null)
                        mOnErrorListener.onError(mTaoLive, msg.arg1, msg.arg2);
                }
                return;

                case 10003: {
                    MyTLog("Info (" + msg.arg1 + "," + msg.arg2 + ")");

                    if (mOnInfoListener != null)
                        mOnInfoListener.onInfo(mTaoLive, msg.arg1, msg.arg2);
                }
                return;
                // StatisticThread posts this message once per pass. The copy is taken under the
                // same lock that the thread holds while it appends to or replaces stringBuilder.
                case 10010: {
                    if (stringBuilder != null && textView != null) {
                        synchronized (TaoLive.this) {
                            textView.setText(stringBuilder.toString());
                        }
                        textView.setTextSize(7);
                    }
                }
                return;

                default:
                    MyTLog("Unknown message type " + msg.what);
                    return;
            }
        }

    }

    /**
     * One-shot task that runs on its Timer's own thread. retryTimes and retryInterval are used
     * only in the log line.
     */
    public class RTMPReconnectTask extends TimerTask {
        private int retryTimes;

        private int retryInterval;

        public TaoLive tl;

        private Timer timer;

        {
            ReportUtil.addClassCallTime(-721744019);
        }

        public RTMPReconnectTask(TaoLive t, int time, int interval) {
            tl = t;
            retryTimes = time;
            retryInterval = interval;
        }

        /**
         * After the native reconnect call, the task clears the shared timer field and cancels its
         * own Timer so that Timer's thread ends.
         */
        @Override
        public void run() {
            if (tl != null) {
                tl.reconnectServer();
                tl.RTMPReconnectTimer = null;
            }
            MyTLog("Reconnect to server, " + retryTimes
                    + "st connection, interval:" + retryInterval + "!");
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Multiplier applied to 5000 ms for the reconnect delay.
     */
    private int retryIntervalCount = 1;

    public Timer RTMPReconnectTimer = null;

    /**
     * Back-off: attempts 1 to 5 wait 5 s, attempts 6 to 10 wait 10 s, and attempts 11 to 15 wait
     * 15 s, 150 s in all. On the 16th call no task is scheduled; an error with code 22 is posted
     * and the counter goes back to 1. For example, a count of 7 gives a multiplier of 2, a 10000
     * ms delay, and a count of 8 afterwards.
     */
    public void Reconnect2RTMPServer() {
        MyTLog("Reconnect to server called!");
        // Each call creates a new Timer and stores it in the field, so deInit can cancel only the
        // most recent one.
        if (m_rtmpRetryCount > 15) {
            // retry failed, Report
            Message m = mEventHandler.obtainMessage(
                    10002,
                    22, 0, this);
            mEventHandler.sendMessage(m);

            m_rtmpRetryCount = 1;
            return;
        } else if (m_rtmpRetryCount > 10) {
            retryIntervalCount = 3;
        } else if (m_rtmpRetryCount > 5) {
            retryIntervalCount = 2;
        } else {
            retryIntervalCount = 1;
        }

        // Each reconnect gets its own single-use Timer, which is what lets the task shut down that
        // Timer after it has fired.
        RTMPReconnectTimer = new Timer();

        RTMPReconnectTask task = new RTMPReconnectTask(this,
                m_rtmpRetryCount, retryIntervalCount * 5000);
        task.timer = RTMPReconnectTimer;
        RTMPReconnectTimer.schedule(task, retryIntervalCount * 5000);

        // The count goes up after scheduling, so the task logs the attempt number it was created
        // with.
        m_rtmpRetryCount += 1;

    }

    public interface OnInfoListener {
        boolean onInfo(TaoLive mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(TaoLive mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(TaoLive mp, boolean isSuc);
    }

    public interface OnLogPrintCallback {

        boolean onLogPrint(String log);
    }

    public OnErrorListener mOnErrorListener;

    public OnInfoListener mOnInfoListener;

    public void setOnPreparedListener(OnPreparedListener mPreparedListener) {
        mOnPreparedListener = mPreparedListener;
    }

    public void setOnInfoListener(OnInfoListener mInfoListener) {
        mOnInfoListener = mInfoListener;
    }

    public void setOnErrorListener(OnErrorListener mErrorListener) {
        mOnErrorListener = mErrorListener;
    }

    public void setOnLogPrintCallback(OnLogPrintCallback callback) {
        mOnLogPrintCallback = callback;
    }

    /**
     * writeLog
     */
    public void MyTLog(String msg) {
        // The callback gets the message with a "TAOLIVE : " prefix; the debug log always gets the
        // bare message.
        if (mOnLogPrintCallback != null)
            mOnLogPrintCallback.onLogPrint("TAOLIVE : " + msg);
        TBLSLog.d(TAG, msg);
    }

    public int reconnectServer() {
        MyTLog("[IN] reconnectServer");
        // Called from the reconnect task's Timer thread, not from the handler thread.
        int r = ReconnectServer();
        MyTLog("[OUT] reconnectServer");
        return r;
    }

    /**
     * deInit
     */
    public int deInit() {
        // The order matters: clearing self first stops StatisticThread from adding identity
        // fields, and the timer and the thread are stopped before native state is released.
        MyTLog("[IN] deInit");
        self = null;

        if (RTMPReconnectTimer != null) {
            RTMPReconnectTimer.cancel();
            RTMPReconnectTimer = null;
        }

        // join waits at most 500 ms while the loop sleeps 5 s between passes, so the thread may
        // still be alive when the field is cleared. It finishes its current pass before it sees
        // the exit request.
        if (statistic_thread_ != null) {
            statistic_thread_.RequestExit();
            try {
                // A timed join returns normally on timeout, so the field is cleared in that case
                // too; only an interrupt leaves it set.
                statistic_thread_.join(500);
                statistic_thread_ = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        MyTLog("statistic_thread_ exit");
        int r = deinit();

        MyTLog("[OUT] deInit");
        return r;

    }

    /**
     * prepareAsync 通知推流器开始准备视频，准备成功与否会回调监听器。
     */
    public int prepareAsync(String roomUrlId, String pushUrl) {
        // The room ID and URL are stored for reporting, and the retry count is reset. Success or
        // failure arrives later, as event 10001 or 10000, through OnPreparedListener.
        MyTLog("[IN] prepareAsync");
        roomId = roomUrlId;
        streamPushUrl = pushUrl;
        m_rtmpRetryCount = 1;
        int r = PrepareAsync(pushUrl);
        MyTLog("[OUT] prepareAsync");
        return r;
    }

    /**
     * setConfig 通知推流器设置属性
     */
    public int setConfig(TaoLiveConfig config) {
        MyTLog("[IN] setConfig");
        // Build.MODEL must match a list entry exactly, and only the default width of 368 is
        // replaced. The caller's config object is changed in place.
        List<String> hwBlacklist = Arrays.asList(H264_HW_SPECIAL_MODELS);
        String buildModel = Build.MODEL;
        if (hwBlacklist.contains(buildModel) && config.videoWidth == 368) {
            TBLSLog.w(TAG,
                    "Model: " + buildModel + " has special listed H.264 encoder.");
            config.videoWidth = 352;
        }

        // mConfig is stored before the native call, because native events may call
        // dealWithEventReceived and that reads mConfig.
        mConfig = config;
        int r = SetConfig(config);
        MyTLog("[OUT] setConfig");
        return r;
    }

    /**
     * closeCamera 通知推流器关闭相机。
     */
    public int closeCamera() {
        // Native capture is closed before the Java preview is stopped and closed. This also runs
        // on the native callback thread when an event carries arg0 88.
        MyTLog("[IN] closeCamera");

        close_camera();

        mCameraPreview.Stop();
        mCameraPreview.Close();
        MyTLog("[OUT] closeCamera");
        return 0;
    }

    public native void goToBack();

    public native void comeToFront();

    public native int doFacebeauty();

    public native int enableFacebeauty(String modelPath);

    public native int disableFacebeauty();

    public native void startTieTu(String tietuPath);

    public native void stopTieTu();

    public native int setBeautyswitch(boolean beautySwitch);

    private native void native_updateTieTu(int w, byte[] data, int w1, int w2);

    public native int enableNsAgc();

    public native int disableNsAgc();

    public native void openAEC();

    public native void closeAEC();

    /*
     *  game engine
     */
    public native void startGame(String appKey, String roomId, String userId, int streamingType);

    public native void stopGame();

    /**
     * getLastPreviewFrame 获取最后一次预览的图片
     */
    public Bitmap getLastPreviewFrame() {

        MyTLog("[IN] saveLastPreviewFrame");

        // The preview returns RGB 565 bytes. The bitmap size comes from the config, not from the
        // frame, so the two must agree.
        byte[] data = mCameraPreview.get_pic_prew_rgb565();

        Bitmap bm = getOriginalBitmap(data, mConfig.videoWidth,
                mConfig.videoHeight);

        MyTLog("[OUT] saveLastPreviewFrame");

        return bm;
    }

    /**
     * 设置推流码率的动态调整。
     */
    public void setAdaptiveBitrate(long adaptBps) {
        // Property ID 1000 carries the adaptive bitrate in native code.
        set_property_long(1000, adaptBps);
    }

    public int getCameraStatus() {
        // Returns 0 when openCamera has never created a preview.
        if (mCameraPreview != null)
            return mCameraPreview.getCameraStatus();
        return 0;
    }

    public int getNetworkLevel() {
        return get_property_int(16);
    }

    public void setViewerMirror(boolean mirror) {
        MyTLog("[IN] setViewerMirror");
        if (mCameraPreview != null) {
            mCameraPreview.setViewerMirror(mirror);
        }
        MyTLog("[OUT] setViewerMirror");
    }

    // native functions
    private native int init(Context applicationCtx, Object weak_this, boolean isMultiDex);

    public native int test();

    private native int deinit();

    private native int StartVideoPlay();

    private native int StopVideoPlay();

    private native int StartAudioPlay();

    private native int StopAudioPlay();

    private native int StartSendVideo();

    private native int StopSendVideo();

    private native int StartSendAudio();

    private native int StopSendAudio();

    private native int SetConfig(TaoLiveConfig m_config);

    private native int PrepareAsync(String pushUrl);

    private native int ReconnectServer();

    private native int open_camera(Object surface_hv, int facing_id,
                                   int screenOrientation, int beautyLevel, boolean skipBuckBeauty);

    /**
     * Generic ID-keyed access to native state. The IDs 1 to 18 that are read here are labelled by
     * the statistics log text and by the monitoring reports, and 1000 is used for adaptive
     * bitrate.
     */
    public native int set_property_int(int id, int value);

    public native int set_property_long(int id, long value);

    public native long get_property_long(int id);

    public native int set_property_bytebuffer(int id, byte[] value);

    public native int get_property_int(int id);

    private native int close_camera();

    public SurfaceView openCamera(int facing_id, int screenOrientation,
                                  int beautyLevel, boolean useHardwareDecode) {

        MyTLog("[IN] openCamera");

        // Each call replaces the previous preview without closing it.
        mCameraPreview = new CameraPreview(mCtx);

        // The native side gets the preview object before the Java side opens it, so it is
        // registered before frames can arrive.
        open_camera(mCameraPreview, facing_id, screenOrientation, beautyLevel,
                useHardwareDecode);

        SurfaceView sv = mCameraPreview.Open(facing_id, screenOrientation,
                beautyLevel);

        MyTLog("[OUT] openCamera, preview:\n" + mCameraPreview);

        return sv;
    }

    public int startVideoPlay() {
        // Returns -1 without calling native code unless a surface is configured and the config is
        // set to receive a media type that includes video.
        if (mConfig == null || mConfig.surface == null) {
            MyTLog("m_config==null||m_config.surface==null");
            return -1;
        }

        // 只在接收方向且包含视频时播放
        if (mConfig.dataDir != 2
                || (mConfig.mediaType != 2 && mConfig.mediaType != 3)) {
            MyTLog("startVideoPlay() at wrong state, datadir: " + mConfig.dataDir + ", media_type: " + mConfig.mediaType);
            return -1;
        }
        return StartVideoPlay();
    }

    public int stopVideoPlay() {
        return StopVideoPlay();
    }

    public int startAudioPlay() {
        return StartAudioPlay();
    }

    public int stopAudioPlay() {
        return StopAudioPlay();
    }

    public int startSendVideo() {
        MyTLog("[IN] startSendVideo");
        // The flag is set whatever the native call returns.
        isLiveStreamStarted = true;
        int r = StartSendVideo();
        MyTLog("[OUT] startSendVideo");
        return r;
    }

    public int stopSendVideo() {
        MyTLog("[IN] stopSendVideo");
        isLiveStreamStarted = false;
        // On the first stop per instance, a checkVideo success is committed; a failure with -106
        // follows when native property 17 reads 0.
        if (!hasRegister6) {
            hasRegister6 = true;
            AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "checkVideo");
            // Reads mConfig, so a stop before setConfig would fail on this line whenever property
            // 17 is 0.
            if (get_property_int(17) == 0) {
                AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "checkVideo", "-106", mConfig.appKey + ";" + mConfig.localUserId + ";" + roomId + ";" + streamPushUrl + ";" + streamPushIp);
            }
        }
        int r = StopSendVideo();
        MyTLog("[OUT] stopSendVideo");
        return r;
    }

    public int startSendAudio() {
        MyTLog("[IN] startSendAudio");
        isLiveStreamStarted = true;
        int r = StartSendAudio();
        MyTLog("[OUT] startSendAudio");

        return r;
    }

    public int stopSendAudio() {
        MyTLog("[IN] stopSendAudio");
        isLiveStreamStarted = false;
        if (!hasRegister7) {
            hasRegister7 = true;
            AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "checkAudio");
            if (get_property_int(18) == 0) {
                AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "checkAudio", "-107", mConfig.appKey + ";" + mConfig.localUserId + ";" + roomId + ";" + streamPushUrl + ";" + streamPushIp);
            }
        }
        int r = StopSendAudio();
        MyTLog("[OUT] stopSendAudio");
        return r;
    }

    /**
     * turnLightOn 打开光照
     */
    public void turnLightOn() {
        MyTLog("[IN] turnLightOn");
        if (mCameraPreview != null) {
            mCameraPreview.turnLightOn();
        }
        MyTLog("[OUT] turnLightOn");
    }

    /**
     * turnLightOff 关闭光照
     */
    public void turnLightOff() {
        MyTLog("[IN] turnLightOff");
        if (mCameraPreview != null) {
            mCameraPreview.turnLightOff();
        }
        MyTLog("[OUT] turnLightOff");
    }

    // 这些机型的宽度为368时改用352
    private static final String[] H264_HW_SPECIAL_MODELS = {"LON-AL00",
            "MHA-AL00",
            "MHA-TL00",
            "MHA-AL10",
            "MHA-TL10",
            "VTR-AL00",
            "VTR-TL00",
            "VKY-AL00",
            "KNT-UL10",
            "KNT-AL10",
            "KNT-AL20",
            "KNT-TL10",
            "FRD-AL00",
            "FRD-DL00",
            "STF-AL10",
            "STF-AL00",
            "DUK-AL20",
            "DUK-TL30"
    };

    // FOR LIVE CAMERA..
    public Bitmap getOriginalBitmap(byte[] bd, int width, int height) {
        // Returns null for null data. The bitmap is allocated portrait or landscape to match
        // isLandscape: for 352 by 640, that is 352 wide and 640 tall, or 640 wide and 352 tall.
        if (bd == null) {
            return null;
        }
        Bitmap original = null;
        // copyPixelsFromBuffer requires a mutable bitmap, and createBitmap with a size and config
        // returns one.
        if (mConfig.isLandscape == 0) {
            original = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } else {
            original = Bitmap.createBitmap(height, width, Bitmap.Config.RGB_565);
        }
        ByteBuffer buffer = ByteBuffer.wrap(bd);
        // copyPixelsFromBuffer needs width*height*2 bytes for RGB_565, e.g. 450560 bytes for
        // 352x640, and throws if the buffer is shorter.
        original.copyPixelsFromBuffer(buffer);

        return original;
    }

    public TextView getLogView() {
        return textView;
    }

    /**
     * The boolean is forwarded to native init as its isMultiDex argument. self is set only after
     * native init returns.
     */
    public int init(boolean timerDanmuStyle) {
        MyTLog("[IN] init");
        // Passing a WeakReference lets native callbacks reach this object without keeping it
        // alive; postEventFromNative unwraps it.
        int r = init(mApplicationCtx, new WeakReference(this), timerDanmuStyle);
        self = this;

        // A second call to init does not start a second statistics thread while the first one is
        // still referenced.
        if (statistic_thread_ == null) {
            statistic_thread_ = new StatisticThread();
            statistic_thread_.start();
        }
        MyTLog("[OUT] init");
        return r;
    }

    private StatisticThread statistic_thread_ = null;

    /**
     * Polls native properties every 5 s, logs and displays them, and commits AppMonitor stats.
     * Identity fields are read through self, so they are left out once deInit clears it.
     */
    public class StatisticThread extends Thread {
        private boolean running_ = false;
        private int num = 0;
        private int sendbps_tag = 0;
        private int sendbps_total = 0;

        {
            ReportUtil.addClassCallTime(-317617616);
        }

        public void RequestExit() {
            running_ = false;
        }

        @Override
        public void run() {
            // RequestExit only clears this flag, and the loop checks it once per pass, so exiting
            // can take up to one 5 s sleep.
            running_ = true;
            while (running_) {
                // 600 passes of 5 s each is 3000 s, after which the on-screen log text starts
                // over.
                if (++num == 600) {
                    synchronized (TaoLive.this) {
                        stringBuilder = new StringBuilder();
                    }
                    num = 0;
                }

                // 上传视频码率，3次上传1次
                sendbps_tag++;
                // Bitrate is averaged over three passes, or 15 s. For example, readings of 600000,
                // 700000 and 800000 sum to 2100000, and sendBps reports 700000.
                sendbps_total += get_property_long(13);
                if (sendbps_tag == 3) {
                    if (!hasRegister8) {
                        hasRegister8 = true;
                        AppMonitor.register("TBVideoCore_VCSimpleSession", "upstreamBitrate", null, null);
                    }
                    // The average is sent only while streaming, but the counters are reset either
                    // way, so every window starts fresh.
                    if (isLiveStreamStarted) {
                        Map<String, String> map = new HashMap<String, String>();
                        if (self != null) {
                            map.put("appKey", self.mConfig.appKey);
                            map.put("userId", self.mConfig.localUserId);
                            map.put("roomId", self.roomId);
                        }
                        map.put("pushUrl", streamPushUrl);
                        map.put("pushIp", streamPushIp);
                        map.put("sendBps", sendbps_total / 3 + "");
                        AppMonitor.Stat.commit("TBVideoCore_VCSimpleSession", "upstreamBitrate", DimensionValueSet.fromStringMap(map), null);
                    }
                    sendbps_tag = 0;
                    sendbps_total = 0;
                }

                String audioStat = "Audio statistic => pcm queue: "
                        + get_property_int(1) + ", aac queue: " + get_property_int(2)
                        + ", aac enc diff: +" + get_property_int(3) + ", audio diff: "
                        + get_property_long(4);
                MyTLog(audioStat);
                synchronized (TaoLive.this) {
                    stringBuilder.append(audioStat + "\n");
                }
                String videoStat = "Video statistic => yuv queue1: " + get_property_int(5)
                        + ", yuv queue: " + get_property_int(6) + ", avc queue: "
                        + get_property_int(7) + ", avc sw enc diff: " + get_property_int(8)
                        + ", avc hw enc diff: " + get_property_int(9) + ", video diff: "
                        + get_property_long(10) + ", video encode bps: " + get_property_int(15);
                MyTLog(videoStat);
                synchronized (TaoLive.this) {
                    stringBuilder.append(videoStat + "\n");
                }
                String cameraStat = "Camera statistic => camera ori fps: " + get_property_int(11)
                        + ",real fps: " + get_property_int(12) + ",seng bps: "
                        + get_property_long(13) + ",audio gain: " + get_property_int(14) + ",net level: " + get_property_int(16);
                MyTLog(cameraStat);
                synchronized (TaoLive.this) {
                    stringBuilder.append(cameraStat + "\n");
                }
                // Asks EventHandler to copy the log text into textView on the looper thread.
                Message m = mEventHandler.obtainMessage(10010);
                mEventHandler.sendMessage(m);
                // Properties 8 and 9 are the software and hardware encoder diffs shown in the
                // video log. When only the hardware one is non-zero, info 59 is posted (software
                // to hardware); when only the software one is non-zero, info 58 is posted. Either
                // is posted again on every pass while the condition holds.
                if (get_property_int(8) == 0
                        && get_property_int(9) != 0) {
                    //软转硬
                    Message info = mEventHandler.obtainMessage(10003, 59, 0);
                    mEventHandler.sendMessage(info);
                } else if (get_property_int(8) != 0
                        && get_property_int(9) == 0) {
                    //硬转软
                    Message info = mEventHandler.obtainMessage(10003, 58, 0);
                    mEventHandler.sendMessage(info);
                }
                // Only cur_sent carries a real reading; the other counters are sent as 0.
                Map<String, String> netWorkmap = new HashMap<String, String>();
                if (self != null && isLiveStreamStarted) {
                    netWorkmap.put("stream_url", self.streamPushUrl);
                    netWorkmap.put("stream_ip", self.streamPushIp);
                    netWorkmap.put("user_id", self.mConfig.localUserId);
                    netWorkmap.put("room_id", self.roomId);
                }
                netWorkmap.put("total_sent", 0 + "");
                netWorkmap.put("last_sent", 0 + "");
                netWorkmap.put("cur_sent", get_property_int(13) + "");
                netWorkmap.put("last_to_send", 0 + "");
                netWorkmap.put("cur_to_send", 0 + "");
                AppMonitor.Stat.commit("TBVideoCore_VCSimpleSession", "avSocketStateData", DimensionValueSet.fromStringMap(netWorkmap), null);
                // Several FPS columns reuse property 12, and the audio FPS columns are the
                // constant 43.
                Map<String, String> tablemap = new HashMap<String, String>();
                if (self != null && isLiveStreamStarted) {
                    tablemap.put("room_id", self.roomId);
                    tablemap.put("user_id", self.mConfig.localUserId);
                    tablemap.put("stream_url", self.streamPushUrl);
                    tablemap.put("server_ip", self.streamPushIp);
                    tablemap.put("audioEncoderBPS", self.mConfig.audioBitrate + "");
                }
                tablemap.put("cameraFps", get_property_int(11) + "");
                tablemap.put("videoMixInputFPS", get_property_int(12) + "");
                tablemap.put("videoPreviewFPS", get_property_int(12) + "");
                tablemap.put("videoEncoderInputFPS", get_property_int(12) + "");
                tablemap.put("videoEncoderOutputFPS", get_property_int(12) + "");
                tablemap.put("videoEncoderBPS", get_property_int(15) + "");
                tablemap.put("micphoneFPS", 43 + "");
                tablemap.put("audioEncoderInputFPS", 43 + "");
                tablemap.put("audioEncoderOutputFPS", 43 + "");
                tablemap.put("networkSendVideoFPS", get_property_int(12) + "");
                tablemap.put("networkSendAudioFPS", 43 + "");
                tablemap.put("networkSendTotalBPS", get_property_int(13) + "");
                tablemap.put("networkBufferedDataDuration", get_property_int(7) + "");
                AppMonitor.Stat.commit("TBVideoCore_VCSimpleSession", "filtersStatisticTable", DimensionValueSet.fromStringMap(tablemap), null);
                // An interrupt only cuts the sleep short; the loop keeps running until RequestExit
                // clears the flag.
                try {
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
