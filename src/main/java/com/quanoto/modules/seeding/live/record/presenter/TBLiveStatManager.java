/*
 * Collects ArtcStats samples and uploads them in batches to the gateway's client SDK report path.
 * addStats turns each sample into a ReportStatistics and uploads once batchCounter reaches
 * reportBatchSize. uploadStats moves the pending stats into sentStats under a lock, copies that
 * list and posts it on a background task. A successful upload removes exactly the copied entries
 * from sentStats, and a failed one leaves them there to be sent again with the next batch. flush
 * forces an upload whatever the counter shows.
 */
package com.quanoto.modules.seeding.live.record.presenter;

import com.alibaba.fastjson.JSON;
import com.taobao.artc.api.ArtcStats;
import com.taobao.codetrack.sdk.util.ReportUtil;

import framework.common.app.tools.timer.BatchCounter;
import framework.common.app.network.HttpRequest;
import framework.common.app.network.HttpClient;
import framework.common.app.network.ResponseParser;
import framework.common.app.network.HttpHeaders;
import framework.common.env.AppInfo;
import framework.common.base.util.DeviceUtils;
import framework.common.base.util.NetworkUtils;
import framework.common.base.util.ScreenUtils2;
import task.TaskRunnable;
import framework.common.core.thread.TaskDispatcher;
import framework.common.core.thread.BackgroundTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播统计
 */

public class TBLiveStatManager {
    /**
     * 30 * 1000 = 30000, the threshold compared with batchCounter.value(). The counter is reset
     * when a new batch starts and after each upload.
     */
    public int reportBatchSize = 30 * 1000;
    public BatchCounter batchCounter = new BatchCounter();
    /**
     * Samples not yet handed to an upload; cleared by uploadStats.
     */
    public List<ReportStatistics> pendingStats = new ArrayList<>();
    /**
     * Stats handed to uploads but not yet confirmed. It also serves as the lock shared with the
     * success callback, which runs on a background thread.
     */
    public List<ReportStatistics> sentStats = new ArrayList<>();
    public String pushUrl;
    public String roomId;
    public int screenWidth;

    static {
        ReportUtil.addClassCallTime(-443823960);
    }

    public TBLiveStatManager(String pushUrl, String roomId, int screenWidth) {
        this.pushUrl = pushUrl;
        this.roomId = roomId;
        this.screenWidth = screenWidth;
    }

    public void addStats(ArtcStats statistics) {
        // The first sample after an upload, or the very first sample, starts a new count.
        if (pendingStats.isEmpty()) {
            batchCounter.reset();
        }
        pendingStats.add(new ReportStatistics(statistics));
        // The new sample is always added before the check, so the batch that reaches the threshold
        // includes it.
        if (batchCounter.value() >= reportBatchSize) {
            uploadStats();
        }
    }

    /**
     * For example, if 3 entries are still in sentStats from a failed upload and 5 are pending, the
     * batch holds 8. With nothing pending it still posts whatever sentStats holds, even an empty
     * list.
     */
    public final void uploadStats() {
        final List<ReportStatistics> batch;
        synchronized (sentStats) {
            sentStats.addAll(pendingStats);
            batch = new ArrayList<>(sentStats);
        }
        // Pending is cleared outside the lock, after its entries have been moved into sentStats.
        pendingStats.clear();
        batchCounter.reset();
        // The request is built and sent on a dispatcher task, not on the calling thread.
        TaskDispatcher.getInstance().execute(new TaskRunnable(new BackgroundTask() {
            @Override
            public void run() {
                // The report holds a snapshot of sentStats taken when this upload started.
                SdkReportData sdkReportData = new SdkReportData(new ReportLiveData(batch, pushUrl, roomId, screenWidth));
                HttpRequest<String> request = new HttpRequest<>();
                request.setResponseParser(new ResponseParser<String>() {
                    @Override
                    public String onSimpleParse(String response) throws Exception {
                        // fastjson parses the response body as a String.
                        return JSON.parseObject(response, String.class);
                    }
                });
                request.setCallback(new HttpClient.HttpCallback<String>() {
                    @Override
                    public void onFailure(int i, String s, Object o) {
                        // 上报失败时保留数据，下次一并上报
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Removes the stats in this upload, including those carried over from earlier
                        // failed uploads.
                        synchronized (sentStats) {
                            // ReportStatistics does not override equals, so removeAll matches by
                            // identity. Only the objects in this batch are removed, and stats
                            // added after the copy was taken stay.
                            sentStats.removeAll(batch);
                        }
                    }
                });
                // The host comes from the gateway setting, and the body is sent as a POST.
                request.setHost(HttpHeaders.getGatewayHost());
                request.setPath("/gw/live/clientSdkReport");
                request.setBody(sdkReportData);
                new HttpClient().post(request);
            }
        }, null));
    }

    public void flush() {
        uploadStats();
    }

    /**
     * Wraps the payload so the request body carries it under a single sdkReportData field.
     */
    public static class SdkReportData implements Serializable {
        private static final long serialVersionUID = -6190283452791846478L;
        public ReportLiveData sdkReportData;

        static {
            ReportUtil.addClassCallTime(2010850236);
        }

        public SdkReportData(ReportLiveData data) {
            sdkReportData = data;
        }
    }

    /**
     * Device and network fields are read when this object is built, which happens inside the
     * background task at upload time, not when the samples were taken.
     */
    public static class ReportLiveData implements Serializable {
        private static final long serialVersionUID = 4998160427025824069L;
        public List<ReportStatistics> reportStatistics;
        public int appVersion = AppInfo.getVersionCode();
        public String sdkVersion;
        public String deviceOs;
        public String deviceOsVersion;
        public String deviceModel;
        public String networkType;
        public String pushUrl;
        public String roomId;
        public String phoneResolution;

        static {
            ReportUtil.addClassCallTime(1118278566);
        }

        public ReportLiveData(List<ReportStatistics> statistics, String pushUrl, String roomId, int screenWidth) {
            // A fixed string, not read from the libraries at runtime.
            sdkVersion = "artc_engine:3.0.1.13;tbmediasdk:1.2.16.1;taobao_media:0.0.7.4;drabelor_sdk:6.21.0.1-live;librace:1.1.1.7-tblive";
            deviceOs = "android";
            deviceOsVersion = "android_" + DeviceUtils.getOsVersion();
            deviceModel = DeviceUtils.getDeviceModel();
            networkType = NetworkUtils.getNetworkType();
            reportStatistics = statistics;
            this.pushUrl = pushUrl;
            this.roomId = roomId;
            // Joins the width passed to the manager with the width ScreenUtils2 reports now; 1080
            // and 1080 give "1080*1080".
            phoneResolution = screenWidth + "*" + ScreenUtils2.getScreenWidth();
        }
    }

    /**
     * Flattened copy of one ArtcStats sample, taking network loss and round-trip values and local
     * and remote video figures.
     */
    public static class ReportStatistics implements Serializable {
        private static final long serialVersionUID = 6139943155236237174L;
        public int audioRtt;
        public int audioSendLossRate;
        public int audioReceiveLossRate;
        public int videoRtt;
        public int videoSendLossRate;
        public int videoReceiveLossRate;
        public String localVideoRes;
        public String remoteVideoRes;
        public int receiveBitRate;
        public int receiveFrameRate;
        public int sendBitRate;
        public int sendFrameRate;

        static {
            ReportUtil.addClassCallTime(405408275);
        }

        public ReportStatistics(ArtcStats stats) {
            // A null sample leaves every int at 0 and both resolution strings null.
            if (stats != null) {
                audioRtt = stats.networkStats.audioRtt;
                audioSendLossRate = stats.networkStats.audioSentLostRate;
                audioReceiveLossRate = stats.networkStats.audioRecvLostRate;
                videoRtt = stats.networkStats.videoRtt;
                videoSendLossRate = stats.networkStats.videoSentLostRate;
                videoReceiveLossRate = stats.networkStats.videoRecvLostRate;
                // Height comes first, so a height of 1280 and a width of 720 give "1280*720".
                localVideoRes = stats.localVideoStats.height + "*" + stats.localVideoStats.width;
                remoteVideoRes = stats.remoteVideoStats.height + "*" + stats.remoteVideoStats.width;
                receiveBitRate = stats.remoteVideoStats.receivedBitrate;
                receiveFrameRate = stats.remoteVideoStats.receivedFrameRate;
                sendBitRate = stats.localVideoStats.sentBitrate;
                sendFrameRate = stats.localVideoStats.sentFrameRate;
            }
        }
    }
}
