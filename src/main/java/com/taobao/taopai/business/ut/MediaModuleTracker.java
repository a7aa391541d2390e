/*
 * Reports video import and export progress as UT hits and alarms. Each start or result method
 * builds a hit through onVideoIOEvent, adds MediaFormat details, timing and error data as
 * properties, and passes the built properties to MediaProcessManager. It then calls send, which
 * adds the current page name before sending. Export failures outside that flow are raised as
 * AppMonitor alarms instead.
 */
package com.taobao.taopai.business.ut;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.system.ErrnoException;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.tao.log.TLog;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.model.MediaProcessManager;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.drabelor.mediafw.MediaPipelineException;
import com.taobao.taopai.util.Throwables;
import com.ut.mini.UTHitBuilders;

import java.io.File;

@TargetApi(16)
public class MediaModuleTracker extends ModuleTracker {

    /**
     * Adds file size, bitrate, frame rate, width, height and duration. Each missing key falls back
     * to -1 before any scaling and is still reported; only a null format adds nothing.
     */
    private void addMediaFormat(UTHitBuilders.UTHitBuilder builder, MediaFormat format) {
        if (format == null) {
            return;
        }

        //bytes to MB
        float fileLength = (float) MediaFormatSupport.getLong(format, "tp-file-length", -1) / (1024 * 1024);
        // For example 5,242,880 bytes reports 5.0, while an absent length reports -1/1048576, a
        // tiny negative number.
        builder.setProperty("fileSize", "" + fileLength);

        int bitrate = MediaFormatSupport.getBitrate(format, -1);
        builder.setProperty("bitrate", "" + bitrate);

        float frameRate = MediaFormatSupport.getFrameRateF(format, -1);
        builder.setProperty("frameRate", "" + frameRate);

        int width = MediaFormatSupport.getWidth(format, -1);
        int height = MediaFormatSupport.getHeight(format, -1);
        builder.setProperty("width", "" + width);
        builder.setProperty("height", "" + height);

        //us to s
        float durationSec = (float) MediaFormatSupport.getDuration(format, -1L) / 1000000;
        // The duration is read in microseconds, so 2,500,000 reports 2.5.
        builder.setProperty("duration", "" + durationSec);
    }

    /**
     * An ErrnoException gives its errno negated, so errno 2 becomes -2; a MediaPipelineException
     * gives its own code unchanged; any other throwable, including null, gives -1.
     */
    private static int getErrorCode(Throwable error) {
        if (error instanceof ErrnoException) {
            int errno = ((ErrnoException) error).errno;
            return -errno;
        }
        if (error instanceof MediaPipelineException) {
            return ((MediaPipelineException) error).getCode();
        }

        return -1;
    }

    public void onContentDownloadFailure(int code, String url, String msg, Throwable cause) {
    }

    public void onReceiveItemSelectBroadcast() {
        sendExposure("ReceiveItemSelectBroadcast");
    }

    public void onRecordAudioCaptureNotReady() {
        sendExposure("AudioCaptureDeviceNotReady");
    }

    public void onVideoExportDataError() {
        AppMonitor.Alarm.commitFail("OrangeConfig", "Video_Save", "INVALID_DATA", "");
    }

    public void onVideoExportError(Throwable error) {
        String msg = Throwables.toString(error);
        String code = "" + getErrorCode(error);
        // The exception's toString is the alarm argument, the getErrorCode value is the error code
        // and the Throwables text is the message.
        AppMonitor.Alarm.commitFail("OrangeConfig", "Video_Export", error.toString(), code, msg);
    }

    /**
     * A statusCode of 0 means success and any other value is reported as merge_video-failed. error
     * only adds errorMessage; no errorCode is set here.
     */
    public void onVideoExportResult(DrabelorParams drabelorParams, int statusCode, Throwable error, long usedTime, MediaFormat mediaFormat) {
        UTHitBuilders.UTHitBuilder builder;
        if (statusCode != 0) {
            builder = onVideoIOEvent("merge_video-failed", drabelorParams);
        } else {
            builder = onVideoIOEvent("merge_video-succeed", drabelorParams);
        }
        builder.setProperty("elapsedTime", usedTime + "");
        if (error != null) {
            builder.setProperty("errorMessage", Throwables.toString(error));
        }
        addMediaFormat(builder, mediaFormat);


        // MediaProcessManager gets the built properties before send, which is the step that adds
        // currentPage.
        if(statusCode == 0){
            MediaProcessManager.getInstance().onMergeVideoSuccess(builder.build());
            TLog.loge("quanoto_media_module", "onVideoExport", "merge_video-succeed");
        }else{
            MediaProcessManager.getInstance().onMergeVideoFailed(builder.build());
            TLog.loge("quanoto_media_module", "onVideoExport", "merge_video-failed");
        }
        send(builder);
    }

    public void onVideoExportStart(DrabelorParams drabelorParams) {
        UTHitBuilders.UTHitBuilder builder = onVideoIOEvent("merge_video-begin", drabelorParams);

        // Here send runs first, so currentPage is already on the builder when it is built for
        // MediaProcessManager.
        send(builder);
        TLog.loge("quanoto_media_module", "onVideoExport", "merge_video-begin");
        MediaProcessManager.getInstance().onMergeVideoBegin(builder.build());
    }

    public void onVideoImportResult(DrabelorParams drabelorParams, Throwable error, long usedTime, File cacheFile, MediaFormat mediaFormat) {
        // Success or failure depends only on whether error is null; filePath and errorCode are
        // added only when their inputs are present.
        UTHitBuilders.UTHitBuilder builder = onVideoIOEvent((error != null ? "importCut-fail" : "importCut-success"), drabelorParams);
        addMediaFormat(builder, mediaFormat);
        builder.setProperty("elapsedTime", usedTime + "");
        if (cacheFile != null) {
            builder.setProperty("filePath", cacheFile.getAbsolutePath());
        }
        if (error != null) {
            builder.setProperty("errorCode", getErrorCode(error) + "");
            builder.setProperty("errorMessage", Throwables.toString(error));
        }


        if(error != null){
            TLog.loge("quanoto_media_module", "onVideoImport", "importCut-fail");
            MediaProcessManager.getInstance().onImportVideoCutFailed(builder.build());
        }else{
            TLog.loge("quanoto_media_module", "onVideoImport", "importCut-success");
            MediaProcessManager.getInstance().onImportVideoCutSuccess(builder.build());
        }
        send(builder);
    }

    public void onVideoImportStart(DrabelorParams drabelorParams, String path, MediaFormat mediaFormat) {
        UTHitBuilders.UTHitBuilder builder = onVideoIOEvent("importCut-begin", drabelorParams);
        addMediaFormat(builder, mediaFormat);
        builder.setProperty("filePath", path);
        MediaProcessManager.getInstance().onImportVideoCutBegin(builder.build());
        TLog.loge("quanoto_media_module", "onVideoImport", "importCut-begin");
        send(builder);
    }

    /**
     * drabelorParams must not be null, since its uri is read. onExposure prefixes the event name
     * with the page name.
     */
    private UTHitBuilders.UTHitBuilder onVideoIOEvent(String name, DrabelorParams drabelorParams) {
        UTHitBuilders.UTHitBuilder builder = onExposure(name);

        Tracker.addQueryParameters(builder, drabelorParams.uri);
        return builder;
    }

    /**
     * Shared instance; the class declares no fields of its own, so every caller can report through
     * it.
     */
    public static final MediaModuleTracker TRACKER = new MediaModuleTracker();
}
