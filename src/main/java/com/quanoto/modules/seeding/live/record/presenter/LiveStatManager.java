/*
 * Keeps a sampled subset of the live-streaming SDK's Statistics readings and posts them in batches
 * to the client SDK report endpoint. addStatistics decides for each reading whether to queue a
 * ReportStatistics copy in pendingStatistics, and it calls report() once reportCounter reaches
 * reportThreshold. report() moves the queue into reportedStatistics, which is the list shared with
 * the background task and is guarded by synchronizing on itself. It then submits a task that
 * snapshots that list, wraps it in ReportLiveData and SdkReportData with device details, posts it,
 * and removes the sent entries on success.
 */
package com.quanoto.modules.seeding.live.record.presenter;

import com.alibaba.fastjson.JSON;
import com.quanoto.app.ClipboardUtils;
import app.util.DeviceInfo;
import app.util.DensityUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.common.utils.NetworkUtils;
import task.RunnableTask;
import com.quanoto.core.thread.BackgroundTask;
import com.quanoto.core.thread.ThreadPoolManager;
import com.quanoto.modules.alarm.counter.StatCounter;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetHosts;
import com.quanoto.modules.net.RequestBuilder;
import com.netease.LSMediaCapture.Statistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class LiveStatManager {
    /**
     * 直播数据上报阈值
     */
    private final int reportThreshold;
    /**
     * 直播数据采样阈值
     */
    private final int sampleThreshold;
    /**
     * 直播行为计数统计
     */
    private final StatCounter sampleCounter, reportCounter;
    /**
     * 待上报的数据统计
     */
    private final ArrayList<ReportStatistics> pendingStatistics;
    /**
     * 上报中的数据统计，上报成功后清空
     */
    private final ArrayList<ReportStatistics> reportedStatistics;
    /**
     * 直播视频参数
     */
    private final String pushUrl, roomId;
    /**
     * 屏幕纵向分辨率
     */
    private final int screenHeight;
    /**
     * Both counters and both lists start empty; screenHeight is kept only to become the first half
     * of phoneResolution in each report.
     */
    public LiveStatManager(String pushUrl, String roomId, int reportThreshold, int sampleThreshold, int screenHeight) {
        this.pushUrl = pushUrl;
        this.roomId = roomId;
        this.reportThreshold = reportThreshold;
        this.sampleThreshold = sampleThreshold;
        this.screenHeight = screenHeight;
        sampleCounter = new StatCounter();
        reportCounter = new StatCounter();
        pendingStatistics = new ArrayList<>();
        reportedStatistics = new ArrayList<>();
    }

    /**
     * 添加一条待上报的数据
     *
     * @param statistics 直播的数据
     */
    public final void addStatistics(Statistics statistics) {
        // An empty queue means no batch is open, so reportCounter is reset; this happens on every
        // call while nothing is queued, including calls whose reading is then dropped.
        if (pendingStatistics.isEmpty()) {
            reportCounter.reset();
        }
        // A reading is queued when sampleCounter has reached sampleThreshold, or at once when its
        // networkLevel is 3 or 4 whatever the count. Queuing resets sampleCounter, so the
        // threshold check starts over from the reset value.
        if (sampleCounter.getCount() >= sampleThreshold
                || statistics.networkLevel == 3
                || statistics.networkLevel == 4
                ) {
            pendingStatistics.add(new ReportStatistics(statistics));
            sampleCounter.reset();
        }
        // Checked after the add, so a reading queued by this same call goes into the batch that
        // report() sends.
        if (reportCounter.getCount() >= reportThreshold) {
            report();
        }
    }

    /**
     * 上报待上报的统计数据
     */
    final void report() {
        // The copy is made under the lock on reportedStatistics because an upload task already
        // running may be snapshotting or removing from the same list.
        synchronized (reportedStatistics) {
            reportedStatistics.addAll(pendingStatistics);
        }
        // After this clear the next addStatistics call sees an empty queue; the samples now live
        // only in reportedStatistics until an upload succeeds.
        pendingStatistics.clear();
        reportCounter.reset();
        // The network post runs on the shared pool, not on the caller's thread, and nothing here
        // waits for it, so several tasks can be in flight if report() is called again before one
        // finishes.
        ThreadPoolManager.getInstance().execute(new RunnableTask(new BackgroundTask() {
            @Override
            public final void run() {
                // The payload holds a snapshot of reportedStatistics taken when the task runs. Device,
                // network and version fields are read when the task runs, not when report() was called.
                final ArrayList<ReportStatistics> sentStatistics;
                synchronized (reportedStatistics) {
                    sentStatistics = new ArrayList<>(reportedStatistics);
                }
                final SdkReportData reportData = new SdkReportData(new ReportLiveData(sentStatistics, pushUrl, roomId, screenHeight));
                RequestBuilder postRequest = new RequestBuilder();
                // The target is the host from NetHosts plus a fixed gateway path; the body is the
                // SdkReportData wrapper, not the list itself.
                postRequest.setHost(NetHosts.getHost()).setPath("/gw/live/clientSdkReport");
                postRequest.setBody(reportData);
                postRequest.setResponseCallback(new QuanotoRequestEngine.NetCallback() {
                    @Override
                    public final void onSuccess(Object o) {
                        // fastjson serializes through the getters, so the logged text shows the
                        // payload nested under sdkReportData.
                        LogUtils.d("live_record", "上报统计数据成功: " + JSON.toJSONString(reportData));
                        // Removed only on success. After a failure the samples stay queued until a
                        // later post succeeds.
                        synchronized (reportedStatistics) {
                            // ReportStatistics does not override equals, so removeAll matches by
                            // identity: only the exact objects in this task's snapshot are
                            // removed, and samples that a later report() added after the snapshot
                            // stay queued.
                            reportedStatistics.removeAll(sentStatistics);
                        }
                    }

                    @Override
                    public final void onFailure(int errorCode, String errorMsg, Object o) {
                        // Nothing is retried here; the error code and message are only logged.
                        LogUtils.e("live_record", "上报统计数据异常：{" + errorCode + "}-{" + errorMsg + "}");
                    }
                });
                new QuanotoRequestEngine().post(postRequest);
            }
        }, null));
    }

    public static final PrivateConstructorMarker EMPTY_MARKER = new PrivateConstructorMarker((byte) 0);
    public static final class PrivateConstructorMarker {
        private PrivateConstructorMarker() {
        }

        /**
         * The byte argument is ignored and the call just delegates to the private constructor, so
         * every marker is built with no state.
         */
        public PrivateConstructorMarker(byte marker) {
            this();
        }
    }

    /**
     * An extra wrapping level around the payload. Its only getter is getSdkReportData, so fastjson
     * output nests the whole ReportLiveData under the key sdkReportData.
     */
    public static final class SdkReportData implements Serializable {
        private final ReportLiveData sdkReportData;

        public SdkReportData(ReportLiveData sdkReportData) {
            this.sdkReportData = sdkReportData;
        }

        public final ReportLiveData getSdkReportData() {
            return sdkReportData;
        }
    }

    /**
     * Apart from the batch, pushUrl and roomId, every field is read from the device and app when
     * the constructor runs, so a payload describes the device state at upload time.
     */
    public static final class ReportLiveData implements Serializable {
        /**
         * 上报直播视频地址
         */
        private final String pushUrl;
        /**
         * 应用版本号
         */
        private final int appVersion;
        /**
         * SDK版本号
         */
        private final String sdkVersion;
        /**
         * 手机操作系统
         */
        private final String deviceOs;
        /**
         * 手机操作系统版本
         */
        private final  String deviceOsVersion;
        /**
         * 手机型号
         */
        private final String deviceModel;
        /**
         * 手机网络类型
         */
        private final String networkType;
        /**
         * 分辨率
         */
        private final String phoneResolution;
        /**
         * 房间号
         */
        private final String roomId;
        /**
         * 上报数据列表
         */
        private final List<ReportStatistics> reportStatistics;

        public ReportLiveData(List<ReportStatistics> reportStatistics, String pushUrl, String roomId, int videoHeight) {
            // The list is kept as given, not copied. In report() it is the task's own snapshot, so
            // removals from reportedStatistics after a success do not alter it.
            this.reportStatistics = reportStatistics;
            this.pushUrl = pushUrl;
            this.roomId = roomId;
            appVersion = ClipboardUtils.getVersionCode();
            // sdkVersion and deviceOs are literals, not values read from the SDK or the system.
            sdkVersion = "3.1.1";
            deviceOs = "android";
            // An OS version string of 10 gives android_10.
            deviceOsVersion = "android_" + DeviceInfo.getOsVersion();
            deviceModel = DeviceInfo.getModel();
            networkType = NetworkUtils.getNetWorkType();
            // Height comes from the constructor argument and width from DensityUtils, joined with
            // an asterisk: a videoHeight of 1920 and a screen width of 1080 give 1920*1080.
            phoneResolution = videoHeight + "*" + DensityUtils.getScreenWidth();
        }

        public final String getPushUrl() {
            return pushUrl;
        }

        public final List<ReportStatistics> getReportStatistics() {
            return reportStatistics;
        }

        public final String getRoomId() {
            return roomId;
        }

        public final int getAppVersion() {
            return appVersion;
        }

        public final String getSdkVersion() {
            return sdkVersion;
        }

        public final String getDeviceOs() {
            return deviceOs;
        }

        public final String getDeviceOsVersion() {
            return deviceOsVersion;
        }

        public final String getDeviceModel() {
            return deviceModel;
        }

        public final String getNetworkType() {
            return networkType;
        }

        public final String getPhoneResolution() {
            return phoneResolution;
        }
    }

    /**
     * Copies each field of one SDK Statistics reading into its own final field, so the queued
     * sample keeps its values even if the SDK object is later reused or changed.
     */
    public static final class ReportStatistics implements Serializable {
        /**
         * 视频实际帧率
         */
        private final int videoEncodeFrameRate;
        /**
         * 视频实际码率
         */
        private final int videoEncodeBitRate;
        /**
         * 视频编码输出宽
         */
        private final int videoEncodeWidth;
        /**
         * 视频编码输出高
         */
        private final int videoEncodeHeight;
        /**
         * 视频编码耗时
         */
        private final int videoEncodeTime;
        /**
         * 视频实时发送码率
         */
        private final int videoRealSendBitRate;
        /**
         * 音频实际码率
         */
        private final int audioEncodeBitRate;
        /**
         * 音频实时发送码率
         */
        private final int audioRealSendBitRate;
        /**
         * 视频设置码率
         */
        private final int videoSetBitRate;
        /**
         * 视频设置宽
         */
        private final int videoSetWidth;
        /**
         * 视频设置高
         */
        private final int videoSetHeight;
        /**
         * 视频实时网络情况
         */
        private final int networkLevel;
        /**
         * 视频队列缓存数据长度
         */
        private final int videoSendBufferQueueCount;
        /**
         * 采集时刻的毫秒时间戳
         */
        private final long frameTime;

        public ReportStatistics(Statistics statistics) {
            videoEncodeFrameRate = statistics.videoEncodeFrameRate;
            videoEncodeBitRate = statistics.videoEncodeBitRate;
            videoEncodeWidth = statistics.videoEncodeWidth;
            videoEncodeHeight = statistics.videoEncodeHeight;
            videoEncodeTime = statistics.videoEncodeTime;
            videoRealSendBitRate = statistics.videoRealSendBitRate;
            audioEncodeBitRate = statistics.audioEncodeBitRate;
            audioRealSendBitRate = statistics.audioRealSendBitRate;
            videoSetBitRate = statistics.videoSetBitRate;
            videoSetWidth = statistics.videoSetWidth;
            videoSetHeight = statistics.videoSetHeight;
            networkLevel = statistics.networkLevel;
            videoSendBufferQueueCount = statistics.videoSendBufferQueueCount;
            // frameTime is the wall-clock time at which addStatistics queued this copy, not a time
            // carried by the SDK reading.
            frameTime = System.currentTimeMillis();
        }

        public final int getVideoEncodeFrameRate() {
            return videoEncodeFrameRate;
        }

        public final int getVideoEncodeBitRate() {
            return videoEncodeBitRate;
        }

        public final int getVideoEncodeWidth() {
            return videoEncodeWidth;
        }

        public final int getVideoEncodeHeight() {
            return videoEncodeHeight;
        }

        public final int getVideoEncodeTime() {
            return videoEncodeTime;
        }

        public final int getVideoRealSendBitRate() {
            return videoRealSendBitRate;
        }

        public final int getAudioEncodeBitRate() {
            return audioEncodeBitRate;
        }

        public final int getAudioRealSendBitRate() {
            return audioRealSendBitRate;
        }

        public final int getVideoSetBitRate() {
            return videoSetBitRate;
        }

        public final int getVideoSetWidth() {
            return videoSetWidth;
        }

        public final int getVideoSetHeight() {
            return videoSetHeight;
        }

        public final int getNetworkLevel() {
            return networkLevel;
        }

        public final int getVideoSendBufferQueueCount() {
            return videoSendBufferQueueCount;
        }

        public final long getFrameTime() {
            return frameTime;
        }
    }

}
